/*
 * Passes the raw heightFt string, unparsed, to ProfileViewModel.updateHeightFt on each invoke.
 */
package com.calsarix.bpdigitized.presentation.profile

internal class UpdateHeightFtAction(
    private val viewModel: ProfileViewModel,
) : Function1<String, Unit> {
    override fun invoke(heightFt: String) {
        viewModel.updateHeightFt(heightFt)
    }
}
