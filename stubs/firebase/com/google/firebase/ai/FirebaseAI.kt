// Stand-in for Firebase AI Logic (not served by any registry here): the members GeminiOcrRecognizer calls.
// No model runs here: the reply is the text of the system property "firebase.ai.reply", set for a run;
// without it the response has no text, as an empty model answer would.
package com.google.firebase.ai

import com.google.firebase.Firebase
import com.google.firebase.ai.type.Content
import com.google.firebase.ai.type.GenerateContentResponse
import com.google.firebase.ai.type.GenerativeBackend

class FirebaseAI internal constructor(val backend: GenerativeBackend) {
    fun generativeModel(modelName: String): GenerativeModel = GenerativeModel(modelName, backend)
}

fun Firebase.ai(backend: GenerativeBackend): FirebaseAI = FirebaseAI(backend)

class GenerativeModel internal constructor(val modelName: String, val backend: GenerativeBackend) {
    /** Answers the request with the reply set for this run; a request without parts is refused. */
    suspend fun generateContent(prompt: Content): GenerateContentResponse {
        require(prompt.parts.isNotEmpty()) { "empty request" }
        // Model name and backend never shape this reply, unlike real Firebase AI.
        return GenerateContentResponse(System.getProperty(REPLY_PROPERTY))
    }

    companion object {
        const val REPLY_PROPERTY = "firebase.ai.reply"
    }
}
