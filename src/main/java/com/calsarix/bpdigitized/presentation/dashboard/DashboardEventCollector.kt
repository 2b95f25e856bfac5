/*
 * Consumes one-shot dashboard events from a flow and turns each into a UI effect: a snackbar, the
 * share sheet, a Health Connect permission request or an outside activity. Because showSnackbar
 * suspends until the snackbar is dismissed or its action is tapped, emit does not return until
 * then, so a later event waits until the current snackbar is gone. Results flow back in two ways:
 * the Undo action calls the view model with the deleted reading, and a successful export writes
 * its message into the shared pendingExportMessage state rather than showing it here.
 */
package com.calsarix.bpdigitized.presentation.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.presentation.extensions.labelRes
import kotlinx.coroutines.flow.FlowCollector

/** Maps one-shot [DashboardEvent]s to snackbar copy (with an Undo action on delete) and the
 *  platform share sheet on export. */
internal class DashboardEventCollector(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val viewModel: DashboardViewModel,
    private val hcPermLauncher: ManagedActivityResultLauncher<Set<String>, Set<String>>,
    private val pendingExportMessage: MutableState<String?>
) : FlowCollector<DashboardEvent> {
    override suspend fun emit(event: DashboardEvent) {
        when (event) {
            is DashboardEvent.ShowUndoSnackbar -> {
                // Suspends until the user reacts or the snackbar times out; only a tap on Undo
                // yields ActionPerformed, while the close button and a timeout both yield
                // Dismissed.
                when (snackbarHostState.showSnackbar(
                    message = context.getString(R.string.dashboard_snack_deleted),
                    actionLabel = context.getString(R.string.dashboard_snack_undo),
                    withDismissAction = true
                )) {
                    // The reading comes from the event itself, so the view model is handed the
                    // same reading that was deleted.
                    SnackbarResult.ActionPerformed -> viewModel.undoDelete(event.reading)
                    SnackbarResult.Dismissed -> Unit // deletion stands
                }
            }
            is DashboardEvent.ShareExport -> {
                // The export type's label resource is resolved first so it can fill the
                // placeholder in the success string.
                val kind = context.getString(event.exportType.labelRes())
                // Stored rather than shown, because the share sheet opens on the next step;
                // whatever observes this state decides when the message appears.
                pendingExportMessage.value =
                    context.getString(R.string.dashboard_snack_export_success, kind)
                shareFile(context, event.file, event.mimeType)
            }
            DashboardEvent.ExportFailed ->
                snackbarHostState.showSnackbar(context.getString(R.string.dashboard_snack_export_failed))
            is DashboardEvent.ImportSucceeded -> {
                // A count of zero gets its own string instead of a plural form; for a count of 3,
                // the plural is chosen by quantity 3 and also formatted with 3.
                val msg = if (event.count == 0) {
                    context.getString(R.string.dashboard_snack_import_none)
                } else {
                    context.resources.getQuantityString(R.plurals.dashboard_snack_imported, event.count, event.count)
                }
                snackbarHostState.showSnackbar(msg)
            }
            DashboardEvent.ImportFailed ->
                snackbarHostState.showSnackbar(context.getString(R.string.dashboard_snack_import_failed))
            is DashboardEvent.RequestHealthConnectPermissions -> hcPermLauncher.launch(event.permissions)
            is DashboardEvent.SyncToHealthConnectSucceeded ->
                snackbarHostState.showSnackbar(
                    context.resources.getQuantityString(
                        R.plurals.dashboard_snack_synced, event.count, event.count
                    )
                )
            DashboardEvent.SyncToHealthConnectFailed ->
                snackbarHostState.showSnackbar(context.getString(R.string.dashboard_snack_hc_sync_failed))
            DashboardEvent.HealthConnectInstallRequired -> {
                // Health Connect isn't installed: surface a "not available" prompt whose
                // action sends the user to the Play Store page for Health Connect.
                val action = snackbarHostState.showSnackbar(
                    message = context.getString(R.string.dashboard_snack_hc_unavailable),
                    actionLabel = context.getString(R.string.dashboard_snack_hc_install)
                )
                // Only the Install action opens the store page; dismissal or timeout does nothing
                // further.
                if (action == SnackbarResult.ActionPerformed) {
                    val installIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata")
                    ).apply {
                        setPackage("com.android.vending") // open in the Play Store app
                        // Starting an activity from a context that may not be an Activity requires
                        // this flag.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(installIntent)
                }
            }
            DashboardEvent.HealthConnectPermissionsDenied -> {
                // The permissions weren't granted: offer a shortcut to the Health Connect settings.
                val action = snackbarHostState.showSnackbar(
                    message = context.getString(R.string.dashboard_snack_hc_permission),
                    actionLabel = context.getString(R.string.action_open_settings),
                    withDismissAction = true
                )
                // Dismissing leaves the permissions as they are; only the action opens the Health
                // Connect settings.
                if (action == SnackbarResult.ActionPerformed) openHealthConnectSettings(context)
            }
        }
    }
}
