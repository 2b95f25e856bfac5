/*
 * Holds one blood pressure reading with its category, optional pulse, notes and tags.
 */
package com.calsarix.bpdigitized.domain.model

import kotlinx.serialization.Serializable

/**
 * Defaults let callers leave out id, notes and tags.
 */
@Serializable
data class BPReading(
    val id: Long = 0L,
    val timestamp: Long,
    val systolic: Int,
    val diastolic: Int,
    val pulse: Int?,
    val category: BPCategory,
    val notes: String? = null,
    val tags: List<BpTag> = emptyList()
)
