/*
 * No-argument callback that forwards a Health Connect sync click to the view model.
 */
package com.calsarix.bpdigitized.presentation.dashboard

internal class SyncToHealthConnectRef(private val viewModel: DashboardViewModel) : () -> Unit {
    override fun invoke() = viewModel.onSyncToHealthConnectClicked()
}
