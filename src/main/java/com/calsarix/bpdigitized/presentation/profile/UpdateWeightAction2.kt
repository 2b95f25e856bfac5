package com.calsarix.bpdigitized.presentation.profile

internal class UpdateWeightAction2(
    private val viewModel: ProfileViewModel,
) : Function1<String, Unit> {
    /**
     * Same call as UpdateWeightAction, so both update the same weight field.
     */
    override fun invoke(weight: String) {
        viewModel.updateWeight(weight)
    }
}
