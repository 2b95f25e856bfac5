/*
 * UI tests of the dashboard under Robolectric, each launched with fixture readings through
 * `launchDashboard`. The tests cover the reading list, the chart range filter, and chart mode,
 * which is stored in `ChartSettingsRepository`. They also cover swipe-to-delete with undo, tag
 * editing stored in `BPRepository`, and the language choice stored in `LocalePrefs`. Results are
 * checked in two places: text on screen, polled with `until`, and the repositories, read with
 * `runBlocking`.
 */
package com.calsarix.bpdigitized.presentation.dashboard

import android.content.Context
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.appSingleton
import com.calsarix.bpdigitized.dashboard.launchDashboard
import com.calsarix.bpdigitized.dashboard.until
import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.repository.BPRepository
import com.calsarix.bpdigitized.domain.repository.ChartSettingsRepository
import com.calsarix.bpdigitized.presentation.locale.LocalePrefs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val repo get() = appSingleton<BPRepository>()
    /**
     * One day in milliseconds.
     */
    private val day = 86_400_000L
    /**
     * The time is taken once, so every fixture is aged against the same moment.
     */
    private val now = System.currentTimeMillis()
    /**
     * Ten days old: inside the default 30-day range but outside the 7-day one.
     */
    private val recent = BPReading(timestamp = now - 10 * day, systolic = 128, diastolic = 84, pulse = 72, category = BPCategory.STAGE_1)

    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)

    /** Scrolls the dashboard's list to the text, waiting for it to load. */
    private fun scrollTo(text: String) = compose.until {
        // Scrolling throws while the list or the text is not there yet, so a failure is caught and
        // retried.
        runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * The stored chart mode is read as its name, such as `SCATTER`.
     */
    private fun storedMode() = runBlocking { appSingleton<ChartSettingsRepository>().observeChartMode().first() }

    @Test
    fun listsReadingsAndSwitchesRangeAndChartMode() {
        // Forty days old, so only the All range includes it.
        val old = BPReading(timestamp = now - 40 * day, systolic = 141, diastolic = 91, pulse = null, category = BPCategory.STAGE_2)
        compose.launchDashboard(recent, old).use {
            scrollTo("141/91")
            compose.onNodeWithText(s(R.string.bp_category_stage2)).assertExists()
            scrollTo("128/84")
            compose.onNodeWithText(s(R.string.dashboard_reading_pulse_format, 72)).assertExists()
            // 44 is 128 − 84, and 99 is 84 + 44 / 3 ≈ 98.7 rounded.
            compose.onNodeWithText(s(R.string.reading_hemodynamics_format, 99, 44)).assertExists()

            // 30 days (the default) charts the recent reading, 7 days none, All both.
            scrollTo(s(R.string.chart_range_7d))
            val noReadings = s(R.string.chart_no_readings)
            assertEquals(false, shows(noReadings))
            compose.onNodeWithText(s(R.string.chart_range_7d)).performClick()
            // The 7-day range excludes both readings, so the empty message appears.
            compose.until { shows(noReadings) }
            compose.onNodeWithText(s(R.string.chart_range_all)).performClick()
            compose.until { !shows(noReadings) }

            compose.onNodeWithText(s(R.string.chart_view_scatter)).performClick()
            // Choosing a chart mode persists it, and the test waits for the stored value.
            compose.until { storedMode() == "SCATTER" }
            // The scatter view offers a rotate control.
            compose.onNodeWithContentDescription(s(R.string.scatter_cd_rotate)).assertExists()
            compose.onNodeWithText(s(R.string.chart_view_trend)).performClick()
            compose.until { storedMode() == "TREND" }

            // BillingManager always reports Pro.
            listOf(R.string.dashboard_cd_premium, R.string.dashboard_cd_scan, R.string.dashboard_cd_add_manually)
                .forEach { compose.onNodeWithContentDescription(s(it)).assertExists() }
            // The export menu lists JSON, CSV and PDF.
            compose.onNodeWithContentDescription(s(R.string.dashboard_cd_export)).performClick()
            listOf(R.string.dashboard_export_json, R.string.dashboard_export_csv, R.string.dashboard_export_pdf)
                .forEach { compose.onNodeWithText(s(it)).assertExists() }
        }
    }

    @Test
    fun deletedReadingComesBackWithItsIdOnUndo() {
        compose.launchDashboard(recent).use {
            scrollTo("128/84")
            // A snapshot of the stored readings, taken before deleting, for comparison after undo.
            val stored = runBlocking { repo.getAll() }
            // Swiping the row left deletes the reading from storage.
            compose.onNodeWithText("128/84").performTouchInput { swipeLeft() }
            compose.until { runBlocking { repo.getAll() }.isEmpty() }
            compose.until { shows(s(R.string.dashboard_snack_undo)) }
            compose.onNodeWithText(s(R.string.dashboard_snack_undo)).performClick()
            // After undo, the stored readings equal the snapshot, including the original id.
            compose.until { runBlocking { repo.getAll() } == stored }
            scrollTo("128/84")
        }
    }

    @Test
    fun editedTagsAreStored() {
        compose.launchDashboard(recent).use {
            scrollTo("128/84")
            compose.onNodeWithText("128/84").performClick()
            compose.onNodeWithText(s(R.string.tag_stress)).performClick()
            // Stress is tapped before caffeine, yet the stored list is caffeine then stress, so
            // the stored order does not follow the order of taps.
            compose.onNodeWithText(s(R.string.tag_caffeine)).performClick()
            compose.onNodeWithText(s(R.string.action_save)).performClick()
            compose.until { runBlocking { repo.getAll() }.single().tags == listOf(BpTag.CAFFEINE, BpTag.STRESS) }
            // The row shows the tags joined with a comma in the stored order.
            scrollTo(s(R.string.tag_caffeine) + ", " + s(R.string.tag_stress))
        }
    }

    @Test
    fun chosenLanguageIsStoredAndApplied() {
        compose.launchDashboard().use { scenario ->
            compose.onNodeWithContentDescription("More").performClick()
            listOf(R.string.dashboard_cd_profile, R.string.dashboard_cd_reminders, R.string.dashboard_cd_help,
                R.string.dashboard_cd_import, R.string.dashboard_cd_sync_hc)
                .forEach { compose.onNodeWithText(s(it)).assertExists() }
            compose.onNodeWithText(s(R.string.dashboard_cd_language)).performClick()
            compose.onNodeWithText("Deutsch").performClick()
            // Lets the language change and the recomposition it triggers settle before checking.
            compose.waitForIdle()
            assertEquals("de", LocalePrefs.getLocale(app))
            // Both the activity's resources and the application's resources switch to German.
            scenario.onActivity { assertEquals("de", it.resources.configuration.locales[0].language) }
            assertEquals("de", app.resources.configuration.locales[0].language)
        }
    }
}
