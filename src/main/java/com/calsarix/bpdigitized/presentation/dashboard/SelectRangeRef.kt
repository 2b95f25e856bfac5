/*
 * Forwards the chosen chart range to the view model's selectRange.
 */
package com.calsarix.bpdigitized.presentation.dashboard

internal class SelectRangeRef(private val viewModel: DashboardViewModel) : (ChartRange) -> Unit {
    override fun invoke(range: ChartRange) = viewModel.selectRange(range)
}
