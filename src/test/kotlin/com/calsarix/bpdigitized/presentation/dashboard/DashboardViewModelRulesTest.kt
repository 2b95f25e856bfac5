/*
 * Checks the dashboard's chart rules against the DashboardViewModel that the launched activity
 * obtains. Each test seeds readings and waits until the view model's state holds all of them. It
 * then changes the range or the burst smoothing toggle and waits for chartReadings to match. Only
 * systolic values are compared, since the seeded readings differ in nothing else.
 */
package com.calsarix.bpdigitized.presentation.dashboard

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.dashboard.launchDashboard
import com.calsarix.bpdigitized.dashboard.until
import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BPReading
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chart rules of the dashboard, read from the view model the running activity builds. */
@RunWith(RobolectricTestRunner::class)
class DashboardViewModelRulesTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Taken once per test so that every reading's age is measured from the same instant.
     */
    private val now = System.currentTimeMillis()

    /**
     * minutesAgo is turned into milliseconds; for example, 40 * 24 * 60 is 57,600 minutes, which
     * is 40 days before now.
     */
    private fun reading(minutesAgo: Long, sys: Int) =
        BPReading(timestamp = now - minutesAgo * 60_000L, systolic = sys, diastolic = 80, pulse = 70, category = BPCategory.STAGE_1)

    private fun withViewModel(vararg readings: BPReading, block: (DashboardViewModel) -> Unit) {
        compose.launchDashboard(*readings).use { scenario ->
            lateinit var vm: DashboardViewModel
            scenario.onActivity {
                // onActivity runs on the main thread and returns only after it finishes, so vm is
                // set before until reads it.
                vm = ViewModelProvider(it)[DashboardViewModel::class.java]
                // Keeps a collector on ui for as long as the activity's lifecycle scope lives; the
                // test itself only reads ui.value.
                it.lifecycleScope.launch { vm.ui.collect {} }
            }
            // Waits until every seeded reading has reached the state, so the assertions in block
            // never see partial data.
            compose.until { vm.ui.value.readings.size == readings.size }
            block(vm)
        }
    }

    @Test
    fun rangeLeavesOlderReadingsOutOfTheChartAndAllKeepsThem() {
        val old = reading(40 * 24 * 60L, 150)
        withViewModel(reading(0, 130), old) { vm ->
            assertEquals(listOf(130), vm.ui.value.chartReadings.map { it.systolic })
            vm.selectRange(ChartRange.ALL)
            compose.until { vm.ui.value.chartReadings.map { it.systolic } == listOf(150, 130) }
        }
    }

    @Test
    fun smoothingCollapsesABurstIntoOneChartPointAndOffKeepsEachReading() {
        withViewModel(reading(6, 120), reading(3, 130), reading(0, 125)) { vm ->
            assertEquals(listOf(125), vm.ui.value.chartReadings.map { it.systolic })
            val smooth = ApplicationProvider.getApplicationContext<Context>().getString(R.string.dashboard_smooth_bursts)
            compose.onNodeWithText(smooth).performScrollTo().performClick()
            compose.until { vm.ui.value.chartReadings.map { it.systolic } == listOf(120, 130, 125) }
        }
    }
}
