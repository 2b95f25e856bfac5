/*
 * Walks through the onboarding screens of the launched app, then reads back the stored profile,
 * the reminder setting, the seen flag and the alarms scheduled with AlarmManager. Each test ends
 * the scenario only after awaitSeen. Because the flag is written after the profile, a true flag
 * means the profile reads back complete. Finishing onboarding stores the typed profile and turns
 * reminders on when their option is clicked; skipping stores only the flag.
 */
package com.calsarix.bpdigitized.presentation.onboarding

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.appSingleton
import com.calsarix.bpdigitized.dashboard.launchApp
import com.calsarix.bpdigitized.domain.model.BiologicalSex
import com.calsarix.bpdigitized.domain.model.UserProfile
import com.calsarix.bpdigitized.domain.repository.OnboardingRepository
import com.calsarix.bpdigitized.domain.repository.ReminderRepository
import com.calsarix.bpdigitized.domain.repository.UserProfileRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private fun text(id: Int) = compose.onNodeWithText(app.getString(id))
    /**
     * Returns the alarms that Robolectric's shadow AlarmManager holds as scheduled.
     */
    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    // The view model saves in its own scope; the flag is stored last, after the profile.
    private fun awaitSeen() = compose.waitUntil(5_000) {
        // Each poll first runs whatever is queued on the main looper, then reads the flag once;
        // the wait fails after 5,000 ms.
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { appSingleton<OnboardingRepository>().hasSeenOnboarding().first() }
    }

    @Test
    fun getStartedStoresProfileAndSchedulesReminders() {
        // Granted before launch, so the notification permission is already held when reminders are
        // switched on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        compose.launchApp().use {
            text(R.string.onboarding_next).performClick()
            // A birth year of 1800 is out of range and brings up the error; 1970, typed next, is
            // accepted.
            text(R.string.profile_birth_year_label).performTextReplacement("1800")
            text(R.string.profile_birth_year_error).assertExists()
            text(R.string.profile_birth_year_label).performTextReplacement("1970")
            text(R.string.sex_female).performClick()
            text(R.string.onboarding_next).performClick()
            text(R.string.reminders_enable_desc).performClick()
            text(R.string.onboarding_get_started).performClick()
            text(R.string.dashboard_title).assertExists()
            awaitSeen()
        }
        val profile = runBlocking { appSingleton<UserProfileRepository>().observe().first() }
        assertEquals(1970, profile?.birthYear)
        assertEquals(BiologicalSex.FEMALE, profile?.biologicalSex)
        assertTrue(runBlocking { appSingleton<ReminderRepository>().observe().first().isEnabled })
        // Turning reminders on leaves exactly two alarms scheduled.
        assertEquals(2, alarms().size)
        // A second launch opens straight on the dashboard, because the seen flag is now stored.
        compose.launchApp().use { text(R.string.dashboard_title).assertExists() }
    }

    @Test
    fun outOfRangeYearKeepsTheStoredYear() {
        // A birth year of 1970 is stored first. The out-of-range 1800 typed below is not saved,
        // while the chosen sex still is.
        runBlocking { appSingleton<UserProfileRepository>().save(UserProfile(birthYear = 1970)) }
        compose.launchApp().use {
            text(R.string.onboarding_next).performClick()
            text(R.string.profile_birth_year_label).performTextReplacement("1800")
            text(R.string.sex_male).performClick()
            text(R.string.onboarding_next).performClick()
            text(R.string.onboarding_get_started).performClick()
            awaitSeen()
        }
        val profile = runBlocking { appSingleton<UserProfileRepository>().observe().first() }
        assertEquals(1970, profile?.birthYear)
        assertEquals(BiologicalSex.MALE, profile?.biologicalSex)
    }

    @Test
    fun skipStoresOnlyTheSeenFlag() {
        compose.launchApp().use {
            text(R.string.action_skip).performClick()
            text(R.string.dashboard_title).assertExists()
            awaitSeen()
        }
        // Skipping leaves the profile equal to a default UserProfile, with reminders off and no
        // alarms scheduled.
        assertEquals(UserProfile(), runBlocking { appSingleton<UserProfileRepository>().observe().first() })
        assertFalse(runBlocking { appSingleton<ReminderRepository>().observe().first().isEnabled })
        assertTrue(alarms().isEmpty())
    }
}
