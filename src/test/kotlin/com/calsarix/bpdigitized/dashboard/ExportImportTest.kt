package com.calsarix.bpdigitized.dashboard

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.appSingleton
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.repository.BPRepository
import com.calsarix.bpdigitized.domain.repository.ChartSettingsRepository
import com.calsarix.bpdigitized.domain.usecase.AggregateReadingsUseCase
import com.calsarix.bpdigitized.domain.usecase.CalculateBPZoneUseCase
import com.calsarix.bpdigitized.domain.usecase.ExportCsvUseCase
import com.calsarix.bpdigitized.domain.usecase.ExportPdfUseCase
import com.calsarix.bpdigitized.domain.usecase.ExportReadingsUseCase
import com.calsarix.bpdigitized.domain.usecase.ImportReadingsUseCase
import com.calsarix.bpdigitized.presentation.dashboard.DashboardEvent
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.apache.pdfbox.Loader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ExportImportTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val repo get() = appSingleton<BPRepository>()

    private fun reading(time: Long, sys: Int, dia: Int, pulse: Int? = 64, notes: String? = null, tags: List<BpTag> = emptyList()) =
        BPReading(timestamp = time, systolic = sys, diastolic = dia, pulse = pulse,
            category = CalculateBPZoneUseCase()(sys, dia), notes = notes, tags = tags)

    @Test
    fun jsonExportImportsIntoEmptyStoreOnce() = runBlocking {
        val stored = listOf(
            reading(1_700_000_000_000, 118, 76, tags = listOf(BpTag.CAFFEINE, BpTag.STRESS)),
            reading(1_700_000_600_000, 152, 95, pulse = null, notes = "after stairs"),
        )
        stored.forEach { repo.insert(it) }
        val file = ExportReadingsUseCase(context, repo, appSingleton<Json>())()
        repo.getAll().forEach { repo.delete(it.id) }

        val import = ImportReadingsUseCase(context, repo, CalculateBPZoneUseCase())
        assertEquals(2, import(Uri.fromFile(file)))
        assertEquals(stored, repo.getAll().sortedBy { it.timestamp }.map { it.copy(id = 0) })
        assertEquals(0, import(Uri.fromFile(file)))
    }

    @Test
    fun csvQuotesNoteWithCommaAndQuote() = runBlocking {
        repo.insert(reading(1_700_000_000_000, 120, 80, notes = "tired, \"late\" dinner"))
        val row = ExportCsvUseCase(context, repo)().readLines()[1]
        assertTrue(row, row.endsWith(",\"tired, \"\"late\"\" dinner\","))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pdfHasOverviewChartsAndOneTablePagePerBlockOfRows() = runBlocking {
        appSingleton<ChartSettingsRepository>().setSmoothBursts(true)
        val now = System.currentTimeMillis()
        repeat(ExportPdfUseCase.ROWS_PER_PAGE + 5) {
            repo.insert(reading(now - it * 300_000L, 112 + it % 40, 70 + it % 25, notes = "note $it"))
        }
        val pdf = ExportPdfUseCase(context, repo, appSingleton(), AggregateReadingsUseCase(CalculateBPZoneUseCase()))()
        Loader.loadPDF(pdf).use { assertEquals(2 + 2, it.numberOfPages) }
    }

    @Test
    fun importOfNonJsonFileEndsInImportFailed() = withDashboardViewModel { vm ->
        val file = File(context.cacheDir, "readings.txt").apply { writeText("systolic 120, diastolic 80") }
        vm.requestImport(Uri.fromFile(file))
        assertEquals(DashboardEvent.ImportFailed, vm.nextEvent())
    }
}
