/*
 * Forwards the on or off value to the view model's setSmoothBursts.
 */
package com.calsarix.bpdigitized.presentation.dashboard

internal class SetSmoothBurstsRef(private val vm: DashboardViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = vm.setSmoothBursts(enabled)
}
