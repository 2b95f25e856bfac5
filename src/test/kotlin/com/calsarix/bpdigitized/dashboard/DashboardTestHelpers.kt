package com.calsarix.bpdigitized.dashboard

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.MainActivity
import com.calsarix.bpdigitized.appSingleton
import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.repository.BPRepository
import com.calsarix.bpdigitized.domain.repository.OnboardingRepository
import com.calsarix.bpdigitized.domain.usecase.CalculateBPZoneUseCase
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

val app: Context get() = ApplicationProvider.getApplicationContext()

/**
 * The category comes from the same use case the app uses, so test readings carry the category the
 * app would assign.
 */
fun reading(time: Long, sys: Int, dia: Int, pulse: Int? = 64, notes: String? = null) =
    BPReading(timestamp = time, systolic = sys, diastolic = dia, pulse = pulse, category = CalculateBPZoneUseCase()(sys, dia), notes = notes)

/** MainActivity once its first screen shows; that screen waits for the onboarding flag, read off the main thread. */
fun ComposeTestRule.launchApp(): ActivityScenario<MainActivity> =
    ActivityScenario.launch(MainActivity::class.java).also {
        // Waits until any node with text exists, meaning the first screen has composed after the
        // onboarding flag was read.
        until { onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

/** MainActivity on the dashboard (onboarding seen) with [readings] stored. */
fun ComposeTestRule.launchDashboard(vararg readings: BPReading): ActivityScenario<MainActivity> {
    runBlocking {
        // Stored before the launch, so the first screen is already the dashboard with these
        // readings.
        appSingleton<OnboardingRepository>().setSeen()
        readings.forEach { appSingleton<BPRepository>().insert(it) }
    }
    return launchApp()
}

/** Opens the top bar menu behind the button described [button] and picks [item]. */
fun ComposeTestRule.pick(button: String, item: Int) {
    onNodeWithContentDescription(button).performClick()
    onNodeWithText(app.getString(item)).performClick()
}

// Idles the main looper on each try, where the view model's coroutines run.
fun ComposeTestRule.until(condition: () -> Boolean) = waitUntil(10_000) { waitForIdle(); condition() }

fun ComposeTestRule.untilShown(text: String) = until { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** The next intent the activity starts for a result (a launcher's request). */
fun ComposeTestRule.startedForResult(scenario: ActivityScenario<MainActivity>): Intent {
    var intent: Intent? = null
    // This polls until the activity has started an activity for a result. waitUntil throws on
    // timeout, so the !! below only runs once intent is set.
    until { scenario.onActivity { intent = shadowOf(it).nextStartedActivityForResult?.intent }; intent != null }
    return intent!!
}
