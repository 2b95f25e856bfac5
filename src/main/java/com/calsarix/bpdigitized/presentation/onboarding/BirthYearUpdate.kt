/*
 * Function object forwarding each birth-year text value to the onboarding view model's
 * updateBirthYear.
 */
package com.calsarix.bpdigitized.presentation.onboarding

class BirthYearUpdate(private val viewModel: OnboardingViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.updateBirthYear(value)
}
