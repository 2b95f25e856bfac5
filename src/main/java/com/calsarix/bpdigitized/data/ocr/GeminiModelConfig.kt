package com.calsarix.bpdigitized.data.ocr

/**
 * Remote Config keys and defaults for the vision model.
 *
 * [RC_KEY] selects the model id and [LOCATION_RC_KEY] the Vertex AI location.
 * Blank values fall back to [DEFAULT] and [LOCATION_DEFAULT].
 */
object GeminiModelConfig {
    /**
     * Remote Config keys; renaming them requires a matching change on the server side.
     */
    const val RC_KEY = "gemini_model"
    const val LOCATION_RC_KEY = "gemini_location"
    const val DEFAULT = "gemini-2.5-flash"
    const val LOCATION_DEFAULT = "global"
}
