/*
 * Passes each Boolean diabetes flag straight to ProfileViewModel.updateDiabetes on every invoke.
 */
package com.calsarix.bpdigitized.presentation.profile

internal class UpdateDiabetesAction(
    private val viewModel: ProfileViewModel,
) : Function1<Boolean, Unit> {
    override fun invoke(hasDiabetes: Boolean) {
        viewModel.updateDiabetes(hasDiabetes)
    }
}
