/*
 * Drives the profile form through the dashboard's overflow menu in Compose UI tests. The first
 * test enters imperial values, saves, and checks three things: the metric values in
 * `UserProfileRepository`, the BMI on the dashboard's risk card, and the values shown when the
 * form is reopened. The second test covers the birth-year error and the restore-purchases dialog.
 * `onProfile` launches the dashboard with one reading, opens the profile, runs the test body, and
 * closes the scenario afterwards.
 */
package com.calsarix.bpdigitized.presentation

import android.content.Context
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.appSingleton
import com.calsarix.bpdigitized.dashboard.launchDashboard
import com.calsarix.bpdigitized.dashboard.pick
import com.calsarix.bpdigitized.dashboard.reading
import com.calsarix.bpdigitized.domain.repository.UserProfileRepository
import java.time.Year
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * The rule starts no activity of its own, because `launchDashboard` launches the activity.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Resolves a string resource, filling in any format arguments.
     */
    private fun s(id: Int, vararg args: Any) = ctx.getString(id, *args)

    private fun onProfile(block: () -> Unit) {
        // The single 145/92 reading gives the dashboard data for its risk card.
        compose.launchDashboard(reading(1L, 145, 92, 70)).use {
            compose.pick("More", R.string.dashboard_cd_profile)
            block()
        }
    }

    /**
     * Form fields can sit below the fold, so each one is scrolled into view before use; the
     * scrolled node is returned for chaining.
     */
    private fun field(text: String) = compose.onNodeWithText(text).performScrollTo()

    @Test
    fun imperialProfileIsSavedMetricAndShownAgain() = onProfile {
        field(s(R.string.profile_birth_year_label)).performTextInput("1970")
        // The age is shown as soon as the year is typed, as the current year minus 1970.
        compose.onNodeWithText(s(R.string.profile_age, Year.now().value - 1970)).assertExists()
        // Units are switched before weight and height are entered, so the entries are read as
        // pounds, feet and inches.
        field(s(R.string.unit_imperial)).performClick()
        field(s(R.string.profile_weight_label)).performTextInput("180")
        field(s(R.string.profile_height_label)).performTextInput("5")
        field(s(R.string.profile_height_suffix_in)).performTextInput("10")
        // 5 ft 10 in is 70 in × 2.54 = 177.8 cm, shown rounded as 178.
        compose.onNodeWithText(s(R.string.profile_height_approx_cm, 178)).assertExists()
        field(s(R.string.profile_smoker_label)).performClick()
        compose.onNodeWithText(s(R.string.action_save)).performClick()

        // Saving returns to the dashboard, and the wait ends when its title appears.
        compose.waitUntil { compose.onAllNodesWithText(s(R.string.dashboard_title)).fetchSemanticsNodes().isNotEmpty() }
        val p = runBlocking { appSingleton<UserProfileRepository>().observe().first() }!!
        assertEquals(1970, p.birthYear)
        // 180 lb × 0.4536 ≈ 81.65 kg, so the stored values are metric whatever unit was shown.
        assertEquals(81.65f, p.weightKg!!, 0.01f)
        assertEquals(177.8f, p.heightCm!!, 0.01f)
        assertTrue(p.isSmoker)
        // The dashboard's risk card now works from the complete profile.
        val list = compose.onNode(hasScrollToIndexAction())
        // BMI is 81.65 / 1.778² ≈ 25.8, which the card labels overweight.
        list.performScrollToNode(hasText(s(R.string.risk_card_bmi, "25.8", s(R.string.bmi_overweight))))
        list.performScrollToNode(hasText(s(R.string.risk_card_edit_profile)))

        compose.pick("More", R.string.dashboard_cd_profile)
        // The reopened form loads the saved profile, so the test waits until the year shows.
        compose.waitUntil { compose.onAllNodesWithText("1970").fetchSemanticsNodes().isNotEmpty() }
        // The form shows metric values to one decimal place.
        field("81.6").assertExists()
        field("177.8").assertExists()
        field(s(R.string.profile_smoker_label)).assertIsOn()
    }

    @Test
    fun birthYearErrorAndRestorePurchases() = onProfile {
        // 1800 is outside the accepted range and shows the error text.
        field(s(R.string.profile_birth_year_label)).performTextInput("1800")
        compose.onNodeWithText(s(R.string.profile_birth_year_error)).assertExists()

        field(s(R.string.profile_restore_purchases)).performClick()
        // The first commit's BillingManager always answers RESTORED.
        compose.onNodeWithText(s(R.string.profile_restore_success)).assertExists()
        // Pressing OK dismisses the restore dialog.
        compose.onNodeWithText(s(R.string.action_ok)).performClick()
        compose.onNodeWithText(s(R.string.profile_restore_success)).assertDoesNotExist()
    }
}
