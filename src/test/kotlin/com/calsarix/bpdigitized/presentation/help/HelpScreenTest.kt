/*
 * Opens help from the dashboard's More menu, then checks that the help title and the title of
 * every entry in HELP_SECTIONS are present.
 */
package com.calsarix.bpdigitized.presentation.help

import android.content.Context
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.dashboard.launchDashboard
import com.calsarix.bpdigitized.dashboard.pick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelpScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun helpFromDashboardListsEverySection() {
        compose.launchDashboard().use {
            compose.pick("More", R.string.dashboard_cd_help)
            compose.onNodeWithText(context.getString(R.string.help_title)).assertExists()
            // Titles are read from the same resources the screen uses, so a section added to
            // HELP_SECTIONS is checked without editing this test.
            HELP_SECTIONS.forEach {
                val title = context.getString(it.titleRes)
                // Scrolls the single scrollable container to each title first, because a section
                // further down may not be found until it is brought into view.
                compose.onNode(hasScrollAction()).performScrollToNode(hasText(title))
                compose.onNodeWithText(title).assertExists()
            }
        }
    }
}
