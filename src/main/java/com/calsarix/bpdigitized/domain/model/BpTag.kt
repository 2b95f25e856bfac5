/*
 * Context tags for a reading, serialized by constant name, so renames alter the encoded form.
 */
package com.calsarix.bpdigitized.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class BpTag {
    BEFORE_MEDICATION,
    AFTER_MEDICATION,
    CAFFEINE,
    ALCOHOL,
    SALTY_MEAL,
    EXERCISE,
    STRESS,
    POOR_SLEEP,
    RESTING,
    ON_WAKING
}
