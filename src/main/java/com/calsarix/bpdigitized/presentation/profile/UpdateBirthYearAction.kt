/*
 * Passes the raw birth-year string, unparsed, to ProfileViewModel.updateBirthYear on each invoke.
 */
package com.calsarix.bpdigitized.presentation.profile

internal class UpdateBirthYearAction(
    private val viewModel: ProfileViewModel,
) : Function1<String, Unit> {
    override fun invoke(birthYear: String) {
        viewModel.updateBirthYear(birthYear)
    }
}
