package com.calsarix.bpdigitized.presentation.capture

/**
 * One-shot events emitted by [CaptureViewModel].
 */
sealed interface CaptureEvent {
    /**
     * OCR completed successfully. Navigate to the validation screen with the parsed values.
     */
    data class ParseComplete(
        val sys: Int?,
        val dia: Int?,
        val pulse: Int?,
        val imagePath: String,
    ) : CaptureEvent
}
