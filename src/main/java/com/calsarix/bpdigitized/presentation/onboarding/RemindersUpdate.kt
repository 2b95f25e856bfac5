/*
 * Function object passing each reminders toggle value to the view model's setRemindersEnabled.
 */
package com.calsarix.bpdigitized.presentation.onboarding

class RemindersUpdate(private val viewModel: OnboardingViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.setRemindersEnabled(value)
}
