package com.calsarix.bpdigitized.domain.model

/**
 * Health-related notes and alerts.
 */
enum class HealthNote {
    /**
     * Order of constants fixes ordinal values for anything that sorts by them.
     */
    DISCLAIMER,          // Standard health disclaimer
    BP_CRISIS,
    BP_STAGE2,
    BP_STAGE1,
    BP_ELEVATED,
    SMOKER,
    DIABETES,
    BMI_ELEVATED,
    BMI_UNDERWEIGHT,
    SEDENTARY,           // Activity level: sedentary
    OLDER_ADULT
}
