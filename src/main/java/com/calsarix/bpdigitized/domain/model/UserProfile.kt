package com.calsarix.bpdigitized.domain.model

import java.time.Year

/**
 * User health profile for context-aware health information.
 */
data class UserProfile(
    val birthYear: Int? = null,                            // Age computed from this
    val biologicalSex: BiologicalSex = BiologicalSex.PREFER_NOT_TO_SAY,
    val weightKg: Float? = null,                           // For BMI calculation
    val heightCm: Float? = null,                           // For BMI calculation
    val isSmoker: Boolean = false,
    val hasDiabetes: Boolean = false,
    val activityLevel: ActivityLevel = ActivityLevel.MODERATELY_ACTIVE
) {
    /** Computed age from birth year, or null if not provided */
    val age: Int?
        get() = birthYear?.let { Year.now().value - it }

    /** BMI calculated from weight and height, or null if either is missing */
    val bmi: Float?
        get() {
            // Missing weight or height yields null BMI rather than a guessed value.
            val w = weightKg ?: return null
            val h = heightCm ?: return null
            // Guards division by zero or nonsense heights; zero or negative height yields null.
            if (h <= 0) return null
            val heightMeters = h / 100f
            // Height converted to metres: 70 kg at 175 cm gives 70 / 3.0625 = 22.9.
            return w / (heightMeters * heightMeters)
        }

    /** BMI category, or null if BMI is unavailable */
    val bmiCategory: BmiCategory?
        get() = bmi?.let {
            // Lower bounds are inclusive: exactly 25.0 is OVERWEIGHT, exactly 30.0 is OBESE.
            when {
                it < 18.5f -> BmiCategory.UNDERWEIGHT
                it < 25f -> BmiCategory.NORMAL
                it < 30f -> BmiCategory.OVERWEIGHT
                else -> BmiCategory.OBESE
            }
        }

    /** Whether the profile has enough data for health context */
    val isComplete: Boolean
        get() = birthYear != null
}
