/*
 * Capture UI state: a processing flag and an optional error message.
 */
package com.calsarix.bpdigitized.presentation.capture

data class CaptureState(
    val isProcessing: Boolean = false,
    val error: String? = null,
)
