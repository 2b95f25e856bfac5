/*
 * Lists the one-off results the dashboard reports to its screen: undo prompts, Health Connect
 * permission, install and sync results, export sharing and import outcomes.
 */
package com.calsarix.bpdigitized.presentation.dashboard

import com.calsarix.bpdigitized.domain.model.BPReading

import java.io.File

sealed interface DashboardEvent {
    data class ShowUndoSnackbar(val reading: BPReading) : DashboardEvent
    /**
     * Holds the permission names for the screen to request.
     */
    data class RequestHealthConnectPermissions(val permissions: Set<String>) : DashboardEvent
    data class SyncToHealthConnectSucceeded(val count: Int) : DashboardEvent
    data object SyncToHealthConnectFailed : DashboardEvent
    data object HealthConnectPermissionsDenied : DashboardEvent
    data object HealthConnectInstallRequired : DashboardEvent
    /**
     * Carries the file to share, with its MIME type and export kind.
     */
    data class ShareExport(
        val file: File,
        val mimeType: String,
        val exportType: ExportType,
    ) : DashboardEvent
    data object ExportFailed : DashboardEvent
    data class ImportSucceeded(val count: Int) : DashboardEvent
    data object ImportFailed : DashboardEvent
}
