/*
 * Bundles what the dashboard displays into one value; every field is a val, so a change needs a
 * new instance, such as one made with copy().
 */
package com.calsarix.bpdigitized.presentation.dashboard

import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.HealthAssessment
import com.calsarix.bpdigitized.domain.model.Insight

/**
 * healthAssessment may be null; the last three fields have defaults.
 */
data class DashboardUi(
    val readings: List<BPReading>,
    val chartReadings: List<BPReading>,
    val selectedRange: ChartRange,
    val healthAssessment: HealthAssessment?,
    val isProUser: Boolean = false,
    val smoothBursts: Boolean = true,
    val insights: List<Insight> = emptyList()
)
