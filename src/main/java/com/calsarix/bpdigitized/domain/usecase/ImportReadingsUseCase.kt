package com.calsarix.bpdigitized.domain.usecase

import android.content.Context
import android.net.Uri
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.repository.BPRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.FileNotFoundException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Reads a file in the JSON form ExportReadingsUseCase writes and stores the readings it holds,
 * with their category worked out again. Readings already stored (same time and values) are
 * skipped, so importing the same file twice adds nothing the second time.
 */
class ImportReadingsUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: BPRepository,
    private val calculateZone: CalculateBPZoneUseCase,
) {
    /** The exported fields an import needs; the others (id, dateTime, category) are ignored. */
    @Serializable
    private data class ImportEntry(
        val timestamp: Long,
        val systolic: Int,
        val diastolic: Int,
        val pulse: Int? = null,
        val notes: String? = null,
        val tags: List<BpTag> = emptyList(),
    )

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Returns how many readings were added.
     * @throws Exception if the file can't be opened or isn't an export.
     */
    suspend operator fun invoke(uri: Uri): Int {
        val text = withContext(Dispatchers.IO) {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes().decodeToString() }
        } ?: throw FileNotFoundException(uri.toString())
        val entries = json.decodeFromString(ListSerializer(ImportEntry.serializer()), text)

        val stored = repository.getAll()
            .map { listOf(it.timestamp, it.systolic, it.diastolic, it.pulse) }
            .toMutableSet()
        var added = 0
        for (e in entries) {
            if (!stored.add(listOf(e.timestamp, e.systolic, e.diastolic, e.pulse))) continue
            repository.insert(
                BPReading(
                    timestamp = e.timestamp,
                    systolic = e.systolic,
                    diastolic = e.diastolic,
                    pulse = e.pulse,
                    category = calculateZone(e.systolic, e.diastolic),
                    notes = e.notes,
                    tags = e.tags,
                )
            )
            added++
        }
        return added
    }
}
