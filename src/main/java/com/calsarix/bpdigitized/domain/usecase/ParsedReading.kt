/*
 * Carries the three vitals parsed from OCR text; any value not found stays null.
 */
package com.calsarix.bpdigitized.domain.usecase

data class ParsedReading(
    val systolic: Int?,
    val diastolic: Int?,
    val pulse: Int?,
)
