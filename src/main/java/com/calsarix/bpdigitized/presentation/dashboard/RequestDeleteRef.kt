/*
 * Callback bound to one reading; invoking it asks the view model to delete that reading.
 */
package com.calsarix.bpdigitized.presentation.dashboard

import com.calsarix.bpdigitized.domain.model.BPReading

private class RequestDeleteRef(private val viewModel: DashboardViewModel, private val reading: BPReading) : () -> Unit {
    override fun invoke() = viewModel.requestDelete(reading)
}
