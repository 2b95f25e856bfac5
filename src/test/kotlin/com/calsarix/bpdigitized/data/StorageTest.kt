/*
 * Checks the repository that `appSingleton` hands out against the app's SQLite storage under
 * Robolectric. One test takes readings through insert, ordered reads, a tag update, a delete, and
 * a reinsert under the old id. The other writes a version 2 `bp.db` by hand and then reads it
 * through the repository. That second test only works if the repository opens `bp.db` after the
 * file exists at version 2.
 */
package com.calsarix.bpdigitized.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.appSingleton
import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.repository.BPRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    /**
     * This is a getter rather than a stored field, so each use looks up the singleton at call
     * time.
     */
    private val repository get() = appSingleton<BPRepository>()

    /**
     * Diastolic, pulse and category are fixed, so each fixture differs only in time, systolic
     * value and tags.
     */
    private fun reading(time: Long, sys: Int, tags: List<BpTag> = emptyList()) =
        BPReading(timestamp = time, systolic = sys, diastolic = 80, pulse = 70, category = BPCategory.STAGE_1, tags = tags)

    @Test
    fun readingsAreStoredReadBackUpdatedAndDeleted() = runBlocking {
        // `insert` returns the id it stored, and later checks compare that id with `BPReading.id`.
        val first = repository.insert(reading(1_000L, 131, listOf(BpTag.CAFFEINE)))
        val second = repository.insert(reading(2_000L, 135))

        // `observeAll` lists the newest reading first, so the reading at time 2000 comes before
        // the one at 1000.
        assertEquals(listOf(second, first), repository.observeAll().first().map { it.id })
        assertEquals(second, repository.getLatest()?.id)
        // Tags are stored per reading: only the first reading carries `CAFFEINE`.
        assertEquals(listOf(BpTag.CAFFEINE), repository.getAll().single { it.id == first }.tags)

        // `updateTags` replaces the whole list and keeps the order it was given.
        repository.updateTags(second, listOf(BpTag.STRESS, BpTag.RESTING))
        repository.delete(first)

        val left = repository.observeAll().first().single()
        assertEquals(second to listOf(BpTag.STRESS, BpTag.RESTING), left.id to left.tags)
        // Undo puts a deleted reading back under its own id.
        repository.insert(reading(1_000L, 131).copy(id = first))
        // The restored reading has time 1000 and the remaining one has 2000, so the restored
        // reading sorts last in `getAll`.
        assertEquals(first, repository.getAll().last().id)
    }

    @Test
    fun versionTwoDatabaseOpensThroughTheMigrationWithItsRows() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // `openOrCreateDatabase` fails if the databases directory is missing, so the parent
        // directories are created first.
        val file = context.getDatabasePath("bp.db").apply { parentFile?.mkdirs() }
        // `use` closes this handle before the repository opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL(
                "CREATE TABLE readings (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, timestamp INTEGER NOT NULL, " +
                    "systolic INTEGER NOT NULL, diastolic INTEGER NOT NULL, pulse INTEGER, category TEXT NOT NULL, notes TEXT)"
            )
            // The values are positional: id 7, timestamp 5000, 142/91, no pulse, `STAGE_2`, notes
            // `old`.
            db.execSQL("INSERT INTO readings VALUES (7, 5000, 142, 91, NULL, 'STAGE_2', 'old')")
            // Setting the schema version to 2 makes the app's open step take the upgrade path from
            // version 2.
            db.version = 2
        }

        val migrated = repository.getAll().single()
        // The migrated row keeps every old column and gains an empty tag list.
        assertEquals(BPReading(7, 5000, 142, 91, null, BPCategory.STAGE_2, "old", emptyList()), migrated)
    }
}
