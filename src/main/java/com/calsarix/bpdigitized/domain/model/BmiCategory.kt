/*
 * Four BMI categories, underweight through obese, each with a text label.
 */
package com.calsarix.bpdigitized.domain.model

enum class BmiCategory(val label: String) {
    UNDERWEIGHT("Underweight"),
    NORMAL("Normal"),
    OVERWEIGHT("Overweight"),
    OBESE("Obese")
}
