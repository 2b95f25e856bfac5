package com.calsarix.bpdigitized.domain.model

/**
 * User's physical activity level, with a display label and description.
 */
enum class ActivityLevel(
    val label: String,
    val description: String
) {
    /**
     * Labels are short for display; the description carries the exercise frequency.
     */
    SEDENTARY("Sedentary", "Little or no exercise"),
    LIGHTLY_ACTIVE("Light", "Light exercise 1–3 days/wk"),
    MODERATELY_ACTIVE("Moderate", "Moderate exercise 3–5 days/wk"),
    VERY_ACTIVE("Very active", "Hard exercise 6–7 days/wk")
}
