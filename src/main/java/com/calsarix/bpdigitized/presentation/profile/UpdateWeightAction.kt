/*
 * Passes the raw weight string, unparsed, to ProfileViewModel.updateWeight on each invoke.
 */
package com.calsarix.bpdigitized.presentation.profile

internal class UpdateWeightAction(
    private val viewModel: ProfileViewModel,
) : Function1<String, Unit> {
    override fun invoke(weight: String) {
        viewModel.updateWeight(weight)
    }
}
