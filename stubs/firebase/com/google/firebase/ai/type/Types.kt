// Stand-in for Firebase AI Logic's request and response types (not served by any registry here).
package com.google.firebase.ai.type

import android.graphics.Bitmap

class GenerativeBackend private constructor(val location: String) {
    companion object {
        fun vertexAI(location: String = "us-central1"): GenerativeBackend = GenerativeBackend(location)
    }
}

/** The parts of one request, in the order they were added: images and texts. */
class Content(val parts: List<Any>) {
    class Builder {
        private val parts = mutableListOf<Any>()
        fun image(image: Bitmap) { parts += image }
        fun text(text: String) { parts += text }
        fun build(): Content = Content(parts.toList())
    }
}

fun content(init: Content.Builder.() -> Unit): Content = Content.Builder().apply(init).build()

class GenerateContentResponse(val text: String?)
