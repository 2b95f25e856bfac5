/*
 * Passes each Boolean smoker flag straight to ProfileViewModel.updateSmoker on every invoke.
 */
package com.calsarix.bpdigitized.presentation.profile

internal class UpdateSmokerAction(
    private val viewModel: ProfileViewModel,
) : Function1<Boolean, Unit> {
    override fun invoke(isSmoker: Boolean) {
        viewModel.updateSmoker(isSmoker)
    }
}
