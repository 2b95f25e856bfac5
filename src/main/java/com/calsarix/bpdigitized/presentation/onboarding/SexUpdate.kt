/*
 * Function object that forwards each selected BiologicalSex value to the onboarding view model's
 * updateSex method.
 */
package com.calsarix.bpdigitized.presentation.onboarding

import com.calsarix.bpdigitized.domain.model.BiologicalSex

class SexUpdate(private val viewModel: OnboardingViewModel) : (BiologicalSex) -> Unit {
    override fun invoke(value: BiologicalSex) = viewModel.updateSex(value)
}
