/*
 * Holds onboarding answers; the age and the error flag are recomputed from the birth-year text on
 * every read.
 */
package com.calsarix.bpdigitized.presentation.onboarding

import com.calsarix.bpdigitized.domain.model.BiologicalSex

import java.time.Year

data class OnboardingForm(
    val birthYearText: String = (Year.now().value - DEFAULT_AGE).toString(),
    val sex: BiologicalSex   = BiologicalSex.PREFER_NOT_TO_SAY,
    val remindersEnabled: Boolean = false
) {
    val computedAge: Int? get() {
        val yr  = birthYearText.toIntOrNull() ?: return null
        val age = Year.now().value - yr
        return if (age in MIN_AGE..MAX_AGE) age else null
    }

    /**
     * Empty text is not an error; non-numeric or out-of-range years are.
     */
    val birthYearError: Boolean
        get() = birthYearText.isNotEmpty() && computedAge == null
}
