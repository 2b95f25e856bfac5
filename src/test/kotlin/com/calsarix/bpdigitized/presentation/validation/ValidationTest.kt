/*
 * Opens manual entry from a dashboard seeded with one reading and tests the entry screen. The
 * tests step values with the increase buttons, save a reading with a tag and a note, and check
 * that saving is refused when diastolic is not below systolic. Saves are checked in BPRepository,
 * whose count starts at the one seeded reading.
 */
package com.calsarix.bpdigitized.presentation.validation

import android.content.Context
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.appSingleton
import com.calsarix.bpdigitized.dashboard.launchDashboard
import com.calsarix.bpdigitized.dashboard.reading
import com.calsarix.bpdigitized.domain.model.BPCategory
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.repository.BPRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidationTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun str(id: Int) = ApplicationProvider.getApplicationContext<Context>().getString(id)
    /**
     * A getter, so the singleton is looked up again on every use.
     */
    private val repo get() = appSingleton<BPRepository>()

    /** Seeds one reading, opens manual entry from the dashboard and runs [block] there. */
    private fun onManualEntry(sys: Int, dia: Int, block: () -> Unit) {
        // Seeds one reading. Its systolic and diastolic values, plus a pulse of 72, are the texts
        // the first test expects to find on the entry screen.
        compose.launchDashboard(reading(1L, sys, dia, 72)).use {
            compose.onNodeWithContentDescription(str(R.string.dashboard_cd_add_manually)).performClick()
            compose.onNodeWithText(str(R.string.validation_title_new)).assertExists()
            block()
        }
    }

    @Test
    fun savesEditedReadingAndReturnsToDashboard() = onManualEntry(139, 85) {
        listOf("139", "85", "72").forEach { compose.onNodeWithText(it).assertExists() }
        // The first increase button raises systolic by one, so 139 becomes 140.
        compose.onAllNodesWithContentDescription(str(R.string.validation_cd_increase))[0].performClick()
        compose.onNodeWithText("140").assertExists()
        compose.onNodeWithText(str(R.string.tag_caffeine)).performScrollTo().performClick()
        // onNode needs exactly one node with a set-text action, and the note is typed into that
        // node.
        compose.onNode(hasSetTextAction()).performScrollTo().performTextInput("after coffee")
        compose.onNodeWithText(str(R.string.validation_save)).performScrollTo().performClick()

        // The save shows up as the repository holding two readings: the seeded one and the new
        // one.
        compose.waitUntil(5_000) { runBlocking { repo.getAll().size } == 2 }
        val saved = runBlocking { repo.getLatest() }!!
        assertEquals(listOf(140, 85, 72), listOf(saved.systolic, saved.diastolic, saved.pulse))
        // With systolic raised to 140, the saved reading is categorised as STAGE_2.
        assertEquals(BPCategory.STAGE_2, saved.category)
        assertEquals(listOf(BpTag.CAFFEINE), saved.tags)
        assertEquals("after coffee", saved.notes)
        // Waits for the add-manually button to appear again, which marks the return to the
        // dashboard.
        compose.waitUntil(5_000) {
            compose.onAllNodesWithContentDescription(str(R.string.dashboard_cd_add_manually)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun diastolicNotBelowSystolicCannotBeSaved() = onManualEntry(100, 99) {
        // The second increase button raises diastolic from 99 to 100, making it equal to systolic,
        // which brings up the error.
        compose.onAllNodesWithContentDescription(str(R.string.validation_cd_increase))[1].performClick()
        compose.onNodeWithText(str(R.string.validation_error_sys_dia)).assertExists()
        // Save is disabled, and clicking it anyway stores nothing, so the count stays at the
        // single seeded reading.
        compose.onNodeWithText(str(R.string.validation_save)).performScrollTo().assertIsNotEnabled().performClick()
        compose.waitForIdle()
        assertEquals(1, runBlocking { repo.getAll().size })
    }
}
