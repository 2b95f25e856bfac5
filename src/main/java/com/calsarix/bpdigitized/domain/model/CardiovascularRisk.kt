/*
 * Risk levels declared lowest to highest, so ordinal order follows severity.
 */
package com.calsarix.bpdigitized.domain.model

enum class CardiovascularRisk {
    LOW,
    MODERATE,
    HIGH,
    VERY_HIGH
}
