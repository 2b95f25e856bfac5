/*
 * Passes the raw heightIn string, unparsed, to ProfileViewModel.updateHeightIn on each invoke.
 */
package com.calsarix.bpdigitized.presentation.profile

internal class UpdateHeightInAction(
    private val viewModel: ProfileViewModel,
) : Function1<String, Unit> {
    override fun invoke(heightIn: String) {
        viewModel.updateHeightIn(heightIn)
    }
}
