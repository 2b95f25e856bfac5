/*
 * Handles the snooze action by clearing the morning and evening reminder notifications, then
 * reading the saved reminder times and scheduling a snooze alarm only if it would fire before the
 * next regular reminder. goAsync keeps the broadcast alive while the IO coroutine runs, and finish
 * sits in finally so the broadcast is released even when reading settings or scheduling throws.
 */
package com.calsarix.bpdigitized.data.reminder

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.calsarix.bpdigitized.domain.repository.ReminderRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SnoozeReceiver : Hilt_SnoozeReceiver() {

    @Inject lateinit var reminderRepository: ReminderRepository
    @Inject lateinit var reminderScheduler: ReminderScheduler

    override fun onReceive(context: Context, intent: Intent) {
        // Hilt injects the two fields in this call, so neither may be touched before it.
        super.onReceive(context, intent)
        // Dismiss both reminder notifications
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The reminders are posted under their types' notification ids, so these clear both.
        nm.cancel(ReminderType.MORNING.notificationId)
        nm.cancel(ReminderType.EVENING.notificationId)

        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // first() takes the current settings once instead of collecting later changes.
                val settings = reminderRepository.observe().first()
                val now = System.currentTimeMillis()
                val nextMorning = ReminderScheduler.nextTriggerMillis(settings.morningMinutes)
                val nextEvening = ReminderScheduler.nextTriggerMillis(settings.eveningMinutes)
                val snoozeAt = now + ReminderScheduler.SNOOZE_MILLIS
                // Only schedule if before the next regular reminder
                if (snoozeAt < minOf(nextMorning, nextEvening)) {
                    reminderScheduler.scheduleSnooze()
                }
            } finally {
                pendingResult.finish()
            }
        }
    }
}
