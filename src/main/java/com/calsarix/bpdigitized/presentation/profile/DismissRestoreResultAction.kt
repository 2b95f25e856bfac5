/*
 * Each invoke forwards once to ProfileViewModel.dismissRestoreResult, with no arguments and no
 * result.
 */
package com.calsarix.bpdigitized.presentation.profile

internal class DismissRestoreResultAction(
    private val viewModel: ProfileViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.dismissRestoreResult()
    }
}
