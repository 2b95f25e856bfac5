/*
 * Exports every reading the repository returns to a JSON file. Each domain reading is copied into
 * a private serializable entry that adds a readable local date-time beside the raw
 * epoch-millisecond timestamp. The list is encoded with the injected Json instance, and the text
 * is written to a new cache file named after the current local time.
 */
package com.calsarix.bpdigitized.domain.usecase

import android.content.Context
import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.repository.BPRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class ExportReadingsUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: BPRepository,
    private val json: Json,
) {
    /**
     * Export schema kept apart from the domain model. Whether an empty tags list is written
     * depends on the injected Json's default-encoding setting.
     */
    @Serializable
    private data class ExportEntry(
        val id: Long,
        val dateTime: String,
        val timestamp: Long,
        val systolic: Int,
        val diastolic: Int,
        val pulse: Int?,
        val category: BPCategory,
        val notes: String?,
        val tags: List<BpTag> = emptyList(),
    )

    /** Returns the exported file in the app's cache directory. */
    suspend operator fun invoke(): File {
        /**
         * Keeps repository order, and an empty repository yields a file holding [].
         */
        val entries = repository.getAll().map { e ->
            ExportEntry(
                id = e.id,
                dateTime = ISO_FORMAT.format(Instant.ofEpochMilli(e.timestamp)),
                timestamp = e.timestamp,
                systolic = e.systolic,
                diastolic = e.diastolic,
                pulse = e.pulse,
                category = e.category,
                notes = e.notes,
                tags = e.tags,
            )
        }

        val jsonString = json.encodeToString(
            ListSerializer(ExportEntry.serializer()),
            entries,
        )

        /**
         * Name has one-second resolution, so two exports in the same second share a file name.
         */
        val timestamp = FILE_TIMESTAMP_FORMAT.format(Instant.now())
        val file = File(context.cacheDir, "bp_export_$timestamp.json")
        /**
         * Writes UTF-8 text and replaces any existing file of that name.
         */
        file.writeText(jsonString)
        return file
    }

    private companion object {
        /**
         * Locale.US keeps digits and separators ASCII whatever the device locale; times use the
         * device default zone and carry no offset. The formatters are immutable, so concurrent
         * exports can share them.
         */
        val ISO_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US).withZone(ZoneId.systemDefault())
        val FILE_TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss", Locale.US).withZone(ZoneId.systemDefault())
    }
}
