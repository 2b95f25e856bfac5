/*
 * Each invoke forwards straight to ProfileViewModel.save, with no arguments or result.
 */
package com.calsarix.bpdigitized.presentation.profile

internal class SaveProfileAction(
    private val viewModel: ProfileViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.save()
    }
}
