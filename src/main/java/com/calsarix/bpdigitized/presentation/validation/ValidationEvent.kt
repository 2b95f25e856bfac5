package com.calsarix.bpdigitized.presentation.validation

/**
 * One-shot events from [ValidationViewModel].
 */
sealed interface ValidationEvent {
    /** The reading was stored. */
    data object Saved : ValidationEvent
}
