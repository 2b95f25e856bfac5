/*
 * Biological sex choices, each with a text label; opting out shows N/A.
 */
package com.calsarix.bpdigitized.domain.model

enum class BiologicalSex(val label: String) {
    MALE("Male"),
    FEMALE("Female"),
    PREFER_NOT_TO_SAY("N/A")
}
