/*
 * Holds the profile form's raw text inputs and recomputes validated values from them on every
 * read. Weight and height come from backing values when set, otherwise from text parsed in the
 * chosen unit system. BMI and its category build on those values, and toUserProfile packs them
 * into a UserProfile. The error flags stay false while a field is blank, so an empty field is
 * never shown as an error.
 */
package com.calsarix.bpdigitized.presentation.profile

import com.calsarix.bpdigitized.domain.model.ActivityLevel
import com.calsarix.bpdigitized.domain.model.BiologicalSex
import com.calsarix.bpdigitized.domain.model.BmiCategory
import com.calsarix.bpdigitized.domain.model.UserProfile
import com.calsarix.bpdigitized.presentation.onboarding.MAX_AGE
import com.calsarix.bpdigitized.presentation.onboarding.MIN_AGE
import java.time.Year

data class ProfileFormState(
    val isRestoring: Boolean = false,
    val restoreResult: RestoreState? = null,
    val birthYearText: String = "",
    val sex: BiologicalSex = BiologicalSex.PREFER_NOT_TO_SAY,
    val unitSystem: UnitSystem = UnitSystem.METRIC,
    val weightText: String = "",
    val heightText: String = "",
    val heightFtText: String = "",
    val heightInText: String = "",
    val isSmoker: Boolean = false,
    val hasDiabetes: Boolean = false,
    val activityLevel: ActivityLevel = ActivityLevel.MODERATELY_ACTIVE,
    val isLoaded: Boolean = false,
    val backingWeightKg: Float? = null,
    val backingHeightCm: Float? = null,
) {
    /**
     * The bounds move with the clock: a year outside currentYear minus MAX_AGE to currentYear
     * minus MIN_AGE is an error, and so is any non-numeric text.
     */
    val birthYearError: Boolean get() {
        if (birthYearText.isEmpty()) return false
        val birthYear = birthYearText.toIntOrNull() ?: return true
        val currentYear = Year.now().value
        return birthYear < currentYear - MAX_AGE || birthYear > currentYear - MIN_AGE
    }

    /**
     * Returns null for unparseable text and for ages outside MIN_AGE..MAX_AGE, matching
     * birthYearError except that empty text also gives null here.
     */
    val computedAge: Int? get() {
        val birthYear = birthYearText.toIntOrNull() ?: return null
        val age = Year.now().value - birthYear
        return if (age in MIN_AGE..MAX_AGE) age else null
    }

    val weightKg: Float? get() {
        // A backing value takes precedence over any entered text, whatever the unit system.
        backingWeightKg?.let { return it }
        val v = weightText.toFloatOrNull()?.takeIf { it > 0f } ?: return null
        // Imperial weight is entered in pounds
        return if (unitSystem == UnitSystem.METRIC) v else v / 2.20462f
    }

    val heightCm: Float? get() {
        backingHeightCm?.let { return it }
        return if (unitSystem == UnitSystem.METRIC) {
            heightText.toFloatOrNull()?.takeIf { it > 0f }
        } else {
            // Feet and inches converted to total inches, then to centimetres
            val ft  = heightFtText.toFloatOrNull() ?: 0f
            val inches = heightInText.toFloatOrNull() ?: 0f
            ((ft * 12f + inches) * 2.54f).takeIf { it > 0f }
        }
    }

    val weightError: Boolean get() {
        if (weightText.isBlank()) return false
        // Text that does not parse to a positive weight gives null and so an error, as does any
        // weight above 500 kg.
        return weightKg?.let { it > 500f } ?: true
    }

    val heightError: Boolean get() {
        val blank = if (unitSystem == UnitSystem.METRIC) heightText.isBlank()
        else heightFtText.isBlank() && heightInText.isBlank()
        if (blank) return false
        return heightCm?.let { it > 280f } ?: true
    }

    val bmi: Float? get() {
        val w = weightKg ?: return null
        // Height is converted to metres, so 70 kg at 175 cm gives 70 / 1.75² ≈ 22.9.
        val h = heightCm?.div(100f) ?: return null
        return w / (h * h)
    }

    val bmiCategory: BmiCategory? get() = bmi?.let { b ->
        when {
            b < 18.5f -> BmiCategory.UNDERWEIGHT
            b < 25f   -> BmiCategory.NORMAL
            b < 30f   -> BmiCategory.OVERWEIGHT
            else       -> BmiCategory.OBESE
        }
    }

    /**
     * Weight and height are always stored in kg and cm, and an unparseable birth year becomes
     * null.
     */
    fun toUserProfile() = UserProfile(
        birthYear      = birthYearText.toIntOrNull(),
        biologicalSex  = sex,
        weightKg       = weightKg,
        heightCm       = heightCm,
        isSmoker       = isSmoker,
        hasDiabetes    = hasDiabetes,
        activityLevel  = activityLevel,
    )
}
