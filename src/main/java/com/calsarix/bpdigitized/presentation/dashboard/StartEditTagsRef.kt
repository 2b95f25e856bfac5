/*
 * Callback bound to one reading; invoking it makes the view model start tag editing for that
 * reading.
 */
package com.calsarix.bpdigitized.presentation.dashboard

import com.calsarix.bpdigitized.domain.model.BPReading

internal class StartEditTagsRef(private val viewModel: DashboardViewModel, private val reading: BPReading) : () -> Unit {
    override fun invoke() = viewModel.startEditTags(reading)
}
