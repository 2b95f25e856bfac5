package com.calsarix.bpdigitized.presentation.profile

internal class DismissRestoreResultAction2(
    private val viewModel: ProfileViewModel,
) : Function0<Unit> {
    /**
     * Same effect as DismissRestoreResultAction, so both close the same result.
     */
    override fun invoke() {
        viewModel.dismissRestoreResult()
    }
}
