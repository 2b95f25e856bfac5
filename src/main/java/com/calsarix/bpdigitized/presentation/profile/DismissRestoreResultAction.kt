package com.calsarix.bpdigitized.presentation.profile

private class DismissRestoreResultAction(
    private val viewModel: ProfileViewModel,
) : Function0<Unit> {
    /**
     * Clears the shown restore result through the view model.
     */
    override fun invoke() {
        viewModel.dismissRestoreResult()
    }
}
