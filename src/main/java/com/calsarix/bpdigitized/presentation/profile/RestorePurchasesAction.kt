/*
 * Each invoke forwards once to ProfileViewModel.restorePurchases, taking no arguments and
 * returning nothing.
 */
package com.calsarix.bpdigitized.presentation.profile

internal class RestorePurchasesAction(
    private val viewModel: ProfileViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.restorePurchases()
    }
}
