/*
 * Exercises the dashboard's exports and imports, both through the running app and through the use
 * cases directly. The UI tests store readings, pick a menu item and check the intents the activity
 * starts. They then answer those intents through Robolectric's shadows and wait for the snackbar
 * text. The direct tests call the export and import use cases against the app's own BPRepository,
 * checking the JSON round trip, CSV quoting and the PDF page count.
 */
package com.calsarix.bpdigitized.dashboard

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.appSingleton
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.repository.BPRepository
import com.calsarix.bpdigitized.domain.repository.ChartSettingsRepository
import com.calsarix.bpdigitized.domain.usecase.AggregateReadingsUseCase
import com.calsarix.bpdigitized.domain.usecase.CalculateBPZoneUseCase
import com.calsarix.bpdigitized.domain.usecase.ExportCsvUseCase
import com.calsarix.bpdigitized.domain.usecase.ExportPdfUseCase
import com.calsarix.bpdigitized.domain.usecase.ExportReadingsUseCase
import com.calsarix.bpdigitized.domain.usecase.ImportReadingsUseCase
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.apache.pdfbox.Loader
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ExportImportTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A getter, so each use looks the repository up again in the app's component.
     */
    private val repo get() = appSingleton<BPRepository>()

    @Test
    fun jsonExportGoesToShareSheetAndReportsOnReturn() {
        // FileProvider caches the first app's roots statically; attaching it again drops them.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(app.packageManager.resolveContentProvider("${app.packageName}.fileprovider", 0)!!)
        // One stored reading with systolic 128, which the exported JSON is checked for below.
        compose.launchDashboard(reading(1_700_000_000_000, 128, 84)).use { scenario ->
            compose.pick(app.getString(R.string.dashboard_cd_export), R.string.dashboard_export_json)
            var chooser: Intent? = null
            // Polls until the activity has started something; the export is expected to go out as
            // a chooser.
            compose.until { scenario.onActivity { chooser = shadowOf(it).nextStartedActivity }; chooser != null }
            assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
            // The chooser wraps the actual send intent, whose stream is a content URI under the
            // app's FileProvider authority.
            val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals("application/json", send.type)
            val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            assertEquals("${app.packageName}.fileprovider", uri.authority)
            // Reading the URI back goes through the FileProvider registered at the start of this
            // test.
            val json = app.contentResolver.openInputStream(uri)!!.use { it.reader().readText() }
            assertEquals(128, JSONArray(json).getJSONObject(0).getInt("systolic"))

            // Back from the share sheet.
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            // The success snackbar is expected only after the return, with the JSON type name
            // filled into its text.
            compose.untilShown(app.getString(R.string.dashboard_snack_export_success, app.getString(R.string.export_type_json)))
        }
    }

    @Test
    fun pickedFileIsImportedAndNonJsonFails() {
        // One valid JSON reading, 141/91, and one plain text file that isn't JSON.
        val good = File(app.cacheDir, "in.json").apply { writeText("""[{"timestamp": 1700000000000, "systolic": 141, "diastolic": 91, "pulse": 70}]""") }
        val bad = File(app.cacheDir, "in.txt").apply { writeText("systolic 120, diastolic 80") }
        compose.launchDashboard().use { scenario ->
            listOf(good, bad).forEach { file ->
                compose.pick("More", R.string.dashboard_cd_import)
                // The import item starts an open-document request for a result, which the test
                // answers with the file's URI as if it had been picked.
                val request = compose.startedForResult(scenario)
                assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
                scenario.onActivity { shadowOf(it).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
            }
            // The good file yields the one-reading message, quantity 1.
            compose.untilShown(app.resources.getQuantityString(R.plurals.dashboard_snack_imported, 1, 1))
            // Retried because performScrollToNode throws until a row with 141/91 exists in the
            // list.
            compose.until { runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("141/91")) }.isSuccess }
            // The text file yields the import-failed message.
            compose.untilShown(app.getString(R.string.dashboard_snack_import_failed))
        }
    }

    @Test
    fun jsonExportImportsIntoEmptyStoreOnce() = runBlocking {
        // Two readings that cover tags, a null pulse and notes, so the round trip is checked on
        // each optional field.
        val stored = listOf(
            reading(1_700_000_000_000, 118, 76).copy(tags = listOf(BpTag.CAFFEINE, BpTag.STRESS)),
            reading(1_700_000_600_000, 152, 95, pulse = null, notes = "after stairs"),
        )
        stored.forEach { repo.insert(it) }
        // Exported while both are stored; every reading is then deleted so the import runs against
        // an empty store.
        val file = ExportReadingsUseCase(app, repo, appSingleton<Json>())()
        repo.getAll().forEach { repo.delete(it.id) }

        val import = ImportReadingsUseCase(app, repo, CalculateBPZoneUseCase())
        assertEquals(2, import(Uri.fromFile(file)))
        // Ids are set to 0 before comparing, so only the reading data has to match, in timestamp
        // order.
        assertEquals(stored, repo.getAll().sortedBy { it.timestamp }.map { it.copy(id = 0) })
        // Importing the same file a second time adds 0 readings.
        assertEquals(0, import(Uri.fromFile(file)))
    }

    @Test
    fun csvQuotesNoteWithCommaAndQuote() = runBlocking {
        repo.insert(reading(1_700_000_000_000, 120, 80, notes = "tired, \"late\" dinner"))
        // Index 1 is the first row after the header line, here the only reading.
        val row = ExportCsvUseCase(app, repo)().readLines()[1]
        // CSV quoting: the comma forces quotes around the field and each inner quote is doubled;
        // the trailing comma shows another column follows the notes.
        assertTrue(row, row.endsWith(",\"tired, \"\"late\"\" dinner\","))
    }

    /**
     * Runs with Robolectric's native graphics, so the drawing the PDF export does actually takes
     * place.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pdfHasOverviewChartsAndOneTablePagePerBlockOfRows() = runBlocking {
        // Turns the smooth-bursts chart setting on before the export runs.
        appSingleton<ChartSettingsRepository>().setSmoothBursts(true)
        val now = System.currentTimeMillis()
        // ROWS_PER_PAGE + 5 readings, 300,000 ms (five minutes) apart going back from now, with
        // values cycling so they differ.
        repeat(ExportPdfUseCase.ROWS_PER_PAGE + 5) {
            repo.insert(reading(now - it * 300_000L, 112 + it % 40, 70 + it % 25, notes = "note $it"))
        }
        val pdf = ExportPdfUseCase(app, repo, appSingleton(), AggregateReadingsUseCase(CalculateBPZoneUseCase()))()
        // Expects 4 pages: the rows fill one table page and spill 5 onto a second, plus two pages
        // that aren't tables.
        Loader.loadPDF(pdf).use { assertEquals(2 + 2, it.numberOfPages) }
    }
}
