/*
 * Checks that the first screen depends on the onboarding flag. A first launch shows the onboarding
 * welcome. After OnboardingRepository.setSeen runs on the app's own singleton, a second launch in
 * the same test shows the dashboard title and no welcome.
 */
package com.calsarix.bpdigitized

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.dashboard.launchApp
import com.calsarix.bpdigitized.domain.repository.OnboardingRepository
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun firstRunShowsOnboardingThenLaterRunsTheDashboard() {
        compose.launchApp().use {
            compose.onNodeWithText(context.getString(R.string.onboarding_welcome_title)).assertExists()
        }
        // Set between the two launches, so only the second launch sees the flag stored.
        runBlocking { appSingleton<OnboardingRepository>().setSeen() }
        compose.launchApp().use {
            compose.onNodeWithText(context.getString(R.string.dashboard_title)).assertExists()
            compose.onNodeWithText(context.getString(R.string.onboarding_welcome_title)).assertDoesNotExist()
        }
    }
}
