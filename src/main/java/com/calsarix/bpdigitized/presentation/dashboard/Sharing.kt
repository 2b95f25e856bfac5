package com.calsarix.bpdigitized.presentation.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.health.connect.client.HealthConnectClient
import java.io.File

/** [file] as a content URI of the app's FileProvider, for handing to another app. */
fun contentUri(context: Context, file: File): Uri =
    FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

/**
 * Offers [file] to other apps through the share sheet, as a content URI of the app's FileProvider.
 */
fun shareFile(context: Context, file: File, mimeType: String) {
    val uri = contentUri(context, file)
    val send = Intent(Intent.ACTION_SEND)
        .setType(mimeType)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(send, null))
}

/** Opens Health Connect's own settings, where the user can grant the app's permissions. */
fun openHealthConnectSettings(context: Context) {
    context.startActivity(Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS))
}
