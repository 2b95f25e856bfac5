/*
 * No-argument callback that tells the view model to save the edited tags.
 */
package com.calsarix.bpdigitized.presentation.dashboard

internal class SaveEditedTagsRef(private val viewModel: DashboardViewModel) : () -> Unit {
    override fun invoke() = viewModel.saveEditedTags()
}
