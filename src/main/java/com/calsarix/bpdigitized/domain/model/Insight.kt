/*
 * Holds one insight: its kind, tone, string arguments and integer priority.
 */
package com.calsarix.bpdigitized.domain.model

data class Insight(
    val kind: InsightKind,
    val tone: InsightTone,
    val args: List<String>,
    val priority: Int
)
