/*
 * Passes the raw height string, unparsed, to ProfileViewModel.updateHeight on each invoke.
 */
package com.calsarix.bpdigitized.presentation.profile

internal class UpdateHeightAction(
    private val viewModel: ProfileViewModel,
) : Function1<String, Unit> {
    override fun invoke(height: String) {
        viewModel.updateHeight(height)
    }
}
