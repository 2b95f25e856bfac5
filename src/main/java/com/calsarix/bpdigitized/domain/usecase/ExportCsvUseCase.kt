package com.calsarix.bpdigitized.domain.usecase

import android.content.Context
import com.calsarix.bpdigitized.domain.model.meanArterialPressure
import com.calsarix.bpdigitized.domain.model.pulsePressure
import com.calsarix.bpdigitized.domain.repository.BPRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject

/**
 * Writes all readings to a CSV file in the app cache directory and returns it.
 *
 * Column layout:
 *   id, dateTime (ISO 8601), timestamp (ms), systolic, diastolic, pulse,
 *   map, pulsePressure, category, notes, tags (semicolon-separated)
 */
class ExportCsvUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: BPRepository,
) {
    private companion object {
        /**
         * Locale.US keeps the digits ASCII whatever the device locale; times are written in the
         * default zone without an offset. The formatters are immutable, so concurrent exports can
         * share them.
         */
        val ISO_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US).withZone(ZoneId.systemDefault())
        val FILE_TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss", Locale.US).withZone(ZoneId.systemDefault())
    }

    /**
     * Queries all readings, writes them to a timestamped CSV file in the app
     * cache directory, and returns that file.
     *
     * @throws java.io.IOException if the file cannot be written.
     */
    suspend operator fun invoke(): File {
        val readings = repository.getAll()
        val fileTimestamp = FILE_TIMESTAMP_FORMAT.format(Instant.now())
        // Names use second precision, so two exports within one second write to the same file.
        val file = File(context.cacheDir, "bp_export_$fileTimestamp.csv")

        // use closes the writer even when a write throws.
        file.bufferedWriter().use { writer ->
            // Header row
            writer.write("id,dateTime,timestamp,systolic,diastolic,pulse," +
                         "map,pulsePressure,category,notes,tags\n")
            // Data rows
            for (reading in readings) {
                // Tag names are joined with ';' rather than ',' so the list fits one column; an
                // empty tag list gives an empty field.
                val tags = reading.tags.joinToString(";") { it.name }
                writer.write(
                    "${reading.id}," +
                    "${ISO_FORMAT.format(Instant.ofEpochMilli(reading.timestamp))}," +
                    "${reading.timestamp}," +
                    "${reading.systolic}," +
                    "${reading.diastolic}," +
                    "${reading.pulse ?: ""}," +
                    "${meanArterialPressure(reading.systolic, reading.diastolic)}," +
                    "${pulsePressure(reading.systolic, reading.diastolic)}," +
                    "${reading.category}," +
                    "${reading.notes.csvQuote()}," +
                    "${tags.csvQuote()}" +
                    "\n"
                )
            }
        }

        return file
    }

    /**
     * Wraps a CSV field in quotes if it contains commas, quotes, or newlines.
     * Double quotes inside the field are escaped as "".
     */
    private fun String?.csvQuote(): String {
        // Null and empty notes or tags both give an empty field, so the two cannot be told apart
        // in the output.
        if (this.isNullOrEmpty()) return ""
        // Fields with a comma, quote, CR or LF are wrapped in quotes and inner quotes doubled, so
        // a note of say "a,b" becomes "\"a,b\"" and stays one column.
        val needsQuoting = any { it == ',' || it == '"' || it == '\n' || it == '\r' }
        return if (needsQuoting) "\"${replace("\"", "\"\"")}\"" else this
    }
}
