package com.calsarix.bpdigitized.presentation.dashboard

/**
 * Same forwarding as SelectRangeRef, kept as a separate class.
 */
private class SelectRangeRef2(private val viewModel: DashboardViewModel) : (ChartRange) -> Unit {
    override fun invoke(p1: ChartRange) = viewModel.selectRange(p1)
}
