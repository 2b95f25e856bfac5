package com.calsarix.bpdigitized.domain.model

/**
 * Health assessment combining blood pressure category, cardiovascular risk, BMI and context notes.
 */
data class HealthAssessment(
    val bpCategory: BPCategory,
    val cardiovascularRisk: CardiovascularRisk,
    val bmi: Float?,
    val bmiCategory: BmiCategory?,
    val contextNotes: List<HealthNote>,
    val profileComplete: Boolean
)
