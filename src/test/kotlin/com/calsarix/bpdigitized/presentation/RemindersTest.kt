/*
 * Tests reminder scheduling end to end under Robolectric, reading alarms from the shadow
 * `AlarmManager` and notifications from the shadow `NotificationManager`. The screen test asks for
 * exact-alarm access, enables reminders, moves the morning time with the clock dialog, and
 * disables reminders again. The receiver tests send broadcasts through `deliver`, which waits for
 * the receiver's async work before anything is asserted. Expected trigger times come from
 * `nextTriggerMillis`, which takes minutes of the day.
 */
package com.calsarix.bpdigitized.presentation

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.appSingleton
import com.calsarix.bpdigitized.dashboard.launchDashboard
import com.calsarix.bpdigitized.dashboard.pick
import com.calsarix.bpdigitized.data.reminder.BootReceiver
import com.calsarix.bpdigitized.data.reminder.ReminderScheduler
import com.calsarix.bpdigitized.data.reminder.ReminderScheduler.Companion.nextTriggerMillis
import com.calsarix.bpdigitized.data.reminder.ReminderType
import com.calsarix.bpdigitized.domain.model.ReminderSettings
import com.calsarix.bpdigitized.domain.repository.ReminderRepository
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is a getter, so each read returns the alarms scheduled at that moment.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private fun s(id: Int) = app.getString(id)
    private fun save(settings: ReminderSettings) = runBlocking { appSingleton<ReminderRepository>().save(settings) }

    /**
     * Idles the main looper on every poll so posted work can run, for at most five seconds.
     */
    private fun until(cond: () -> Boolean) = compose.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); cond() }

    /** Delivers [intent] to its manifest receiver and waits for the receiver's goAsync work to finish. */
    private fun deliver(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
        // Finds the receiver instance by its class name. This needs an intent with an explicit
        // component, or the `!!` throws.
        val receiver = shadowOf(app).registeredReceivers
            .first { it.broadcastReceiver.javaClass.name == intent.component!!.className }.broadcastReceiver
        // The future completes when the receiver finishes its `goAsync` result. `get` waits up to
        // five seconds and throws a `TimeoutException` if it does not complete.
        shadowOf(shadowOf(receiver).originalPendingResult).future.get(5, TimeUnit.SECONDS)
    }

    // A phone-sized screen: on Robolectric's default one the dialog clips the clock dial, and a tap on
    // an outer-ring hour picks the inner-ring one.
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun screenSchedulesMovesAndCancelsAlarms() {
        compose.launchDashboard().use { scenario ->
            compose.pick("More", R.string.dashboard_cd_reminders)
            compose.onNodeWithText(s(R.string.reminders_exact_alarm_button)).performScrollTo().performClick()
            // The button opens the system screen for exact-alarm permission.
            assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).nextStartedActivity.action)
            ShadowAlarmManager.setCanScheduleExactAlarms(true)
            // Moving the activity through `STARTED` to `RESUMED` makes the screen check the
            // permission again, so the request banner goes away.
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            compose.onNodeWithText(s(R.string.reminders_exact_alarm_title)).assertDoesNotExist()

            compose.onNodeWithText(s(R.string.reminders_enable_label)).performScrollTo().performClick()
            // Enabling schedules the defaults: 450 is 07:30 and 1200 is 20:00.
            until { alarms.size == 2 }
            assertTrue(runBlocking { appSingleton<ReminderRepository>().observe().first().isEnabled })
            assertEquals(setOf(nextTriggerMillis(450), nextTriggerMillis(1200)), alarms.map { it.triggerAtMs }.toSet())

            compose.onNodeWithText(s(R.string.reminders_morning_label)).performScrollTo().performClick()
            // Picking hour 8 keeps the 30 minutes, so morning becomes 8 × 60 + 30 = 510.
            compose.onNodeWithContentDescription("8 hours").performClick()
            compose.onNodeWithText(s(R.string.action_ok)).performClick()
            until { alarms.any { it.triggerAtMs == nextTriggerMillis(510) } }
            // The old 450 alarm is replaced rather than kept alongside the new one.
            assertEquals(setOf(nextTriggerMillis(510), nextTriggerMillis(1200)), alarms.map { it.triggerAtMs }.toSet())

            compose.onNodeWithText(s(R.string.reminders_enable_label)).performScrollTo().performClick()
            until { alarms.isEmpty() }
        }
    }

    @Test
    fun alarmPostsNotificationAndSnoozeWaitsOnlyBeforeNextReminder() {
        // The current time as minutes since midnight.
        val nowMin = Calendar.getInstance().run { get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE) }
        // The `% 1440` wraps times that fall past midnight into the next day.
        val morning = (nowMin + 60) % 1440
        save(ReminderSettings(true, morning, (nowMin + 120) % 1440))
        val scheduler = appSingleton<ReminderScheduler>()
        scheduler.schedule(ReminderType.MORNING, morning)
        // The fired intent is kept and the alarm is cancelled, so later alarms come only from the
        // receiver.
        val fired = shadowOf(alarms.single().operation!!).savedIntent
        scheduler.cancelAll()

        deliver(fired)
        // The reminder notification is posted under id 1001.
        val notification = notifications.getNotification(1001)
        // After firing, the morning reminder is scheduled again for its next occurrence, and it is
        // the only alarm.
        assertEquals(nextTriggerMillis(morning), alarms.single().triggerAtMs)

        // The notification carries exactly one action, and this test takes it as the snooze.
        val snooze = shadowOf(notification.actions.single().actionIntent).savedIntent
        val start = System.currentTimeMillis()
        deliver(snooze)
        // Snoozing clears the posted notification.
        assertEquals(0, notifications.size())
        val snoozeAt = alarms.single { it.triggerAtMs != nextTriggerMillis(morning) }.triggerAtMs
        // The snooze fires 20 minutes after the action, with five seconds of slack for the time
        // the test itself takes.
        assertTrue(snoozeAt - start in 20 * 60_000L..20 * 60_000L + 5_000)

        // A reminder due within 20 minutes makes the snooze pointless.
        save(ReminderSettings(true, (nowMin + 10) % 1440, (nowMin + 120) % 1440))
        // Clearing the alarms first means an empty list afterwards shows the snooze scheduled
        // nothing.
        scheduler.cancelAll()
        deliver(snooze)
        assertTrue(alarms.isEmpty())
    }

    @Test
    fun bootReschedulesOnlyWhenEnabled() {
        // The explicit class gives the intent the component that `deliver` looks up.
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootReceiver::class.java)
        deliver(boot)
        // Default settings are disabled, so boot schedules nothing.
        assertTrue(alarms.isEmpty())
        save(ReminderSettings(isEnabled = true))
        deliver(boot)
        // Once enabled, boot schedules both default times.
        assertEquals(setOf(nextTriggerMillis(450), nextTriggerMillis(1200)), alarms.map { it.triggerAtMs }.toSet())
    }
}
