/*
 * Scales a monitor photo, sends it to a Gemini model with a fixed prompt, and turns the JSON in
 * the reply into a ParsedReading. The model id and location are read from Remote Config on every
 * call, and the built model is reused while both stay the same. The request runs on the IO
 * dispatcher. An empty reply, a network error or a parse error gives an all-null reading and is
 * logged; none of them is thrown.
 */
package com.calsarix.bpdigitized.data.ocr

import android.graphics.Bitmap
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.ai.GenerativeModel
import com.google.firebase.ai.ai
import com.google.firebase.ai.type.GenerativeBackend
import com.google.firebase.ai.type.content
import com.google.firebase.remoteconfig.remoteConfig
import com.calsarix.bpdigitized.domain.usecase.ParsedReading
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

private const val TAG = "BpOcr.Gemini"

private const val PROMPT = """This is a photograph of a blood pressure monitor display.
Extract the three numbers shown on the display:
- Systolic pressure (top, typically the largest number)
- Diastolic pressure (middle)
- Pulse / heart rate (bottom, often shown with a heart symbol)
Return ONLY a JSON object with integer values — no markdown, no extra text:
{"systolic": <int>, "diastolic": <int>, "pulse": <int>}
If you cannot read a value with confidence, omit that key from the JSON."""

/**
 * Sends a BP monitor photo to a Gemini model (via Firebase AI Logic) and
 * returns the three measurement values.
 */
@Singleton
class GeminiOcrRecognizer @Inject constructor() {

    /**
     * The key is "modelId@location". Volatile lets calls on different IO threads see the newest
     * pair.
     */
    @Volatile
    private var cachedModel: Pair<String, GenerativeModel>? = null

    private fun generativeModel(): GenerativeModel {
        val modelId = Firebase.remoteConfig
            .getString(GeminiModelConfig.RC_KEY)
            .ifBlank { GeminiModelConfig.DEFAULT }
        val location = Firebase.remoteConfig
            .getString(GeminiModelConfig.LOCATION_RC_KEY)
            .ifBlank { GeminiModelConfig.LOCATION_DEFAULT }
        val cacheKey = "$modelId@$location"
        Log.i(TAG, "Using Gemini model: $cacheKey")
        // Reuses the model only when both the id and the location match. Changing just the
        // location, such as from "global" to another region, builds a new model and replaces the
        // cached pair.
        cachedModel?.takeIf { it.first == cacheKey }?.let { return it.second }
        return Firebase.ai(backend = GenerativeBackend.vertexAI(location)).generativeModel(modelId)
            .also { cachedModel = cacheKey to it }
    }

    companion object {
        /**
         * Greedy and newline-spanning: it takes everything from the first "{" to the last "}",
         * which drops prose around the object.
         */
        private val JSON_OBJECT_REGEX = Regex("\\{[\\s\\S]*\\}")
    }

    private val lenientJson = Json { ignoreUnknownKeys = true; isLenient = true }

    suspend fun recognize(bitmap: Bitmap, maxDim: Int = 1024): ParsedReading = withContext(Dispatchers.IO) {
        try {
            val inputBitmap = scaleBitmap(bitmap, maxDim)
            Log.d(TAG, "Sending image to Gemini")
            val response = generativeModel().generateContent(
                content {
                    image(inputBitmap)
                    text(PROMPT)
                }
            )
            val raw = response.text
            // A null text becomes an all-null reading, so callers never see an exception here.
            if (raw == null) { Log.e(TAG, "Empty response from Gemini"); return@withContext ParsedReading(null, null, null) }
            Log.d(TAG, "Gemini raw response: ${raw.take(200)}")
            extractParsedReading(raw)
        } catch (e: Exception) {
            Log.e(TAG, "Gemini request failed", e)
            ParsedReading(null, null, null)
        }
    }

    private fun extractParsedReading(text: String): ParsedReading {
        return try {
            // Removes markdown code fences such as ```json ... ``` even though the prompt asks for
            // none.
            val clean = text.trim()
                .removePrefix("```json").removePrefix("```")
                .removeSuffix("```").trim()
            // If no braces are found, the whole cleaned text is parsed. Text that is not a JSON
            // object fails the parse or the cast.
            val json = JSON_OBJECT_REGEX.find(clean)?.value ?: clean
            val obj = lenientJson.parseToJsonElement(json) as? JsonObject
                ?: return ParsedReading(null, null, null)
            ParsedReading(
                systolic  = (obj["systolic"]  as? JsonPrimitive)?.intOrNull,
                diastolic = (obj["diastolic"] as? JsonPrimitive)?.intOrNull,
                pulse     = (obj["pulse"]     as? JsonPrimitive)?.intOrNull
            ).also { Log.d(TAG, "Parsed → sys=${it.systolic}  dia=${it.diastolic}  pulse=${it.pulse}") }
        } catch (e: Exception) {
            Log.e(TAG, "Response parse error", e)
            ParsedReading(null, null, null)
        }
    }

    private fun scaleBitmap(src: Bitmap, maxDim: Int): Bitmap {
        val w = src.width; val h = src.height
        if (w <= maxDim && h <= maxDim) return src
        // Keeps the aspect ratio. For example, 4000×3000 with maxDim 1024 gives a scale of 0.256
        // and a 1024×768 result.
        val scale = maxDim.toFloat() / maxOf(w, h)
        return Bitmap.createScaledBitmap(src, (w * scale).toInt(), (h * scale).toInt(), true)
    }
}
