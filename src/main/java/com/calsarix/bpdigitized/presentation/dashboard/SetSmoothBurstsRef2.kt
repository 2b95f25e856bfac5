package com.calsarix.bpdigitized.presentation.dashboard

/**
 * Same forwarding as SetSmoothBurstsRef, kept as a separate class.
 */
private class SetSmoothBurstsRef2(private val vm: DashboardViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = vm.setSmoothBursts(enabled)
}
