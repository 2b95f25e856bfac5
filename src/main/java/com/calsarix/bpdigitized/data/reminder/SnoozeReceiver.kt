package com.calsarix.bpdigitized.data.reminder

import android.app.NotificationManager
import android.content.BroadcastReceiver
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
        super.onReceive(context, intent)
        // Dismiss both reminder notifications
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // These two IDs must match the ones used when posting the reminders, or the notifications
        // stay visible.
        nm.cancel(1001)
        nm.cancel(1002)

        // goAsync keeps the broadcast alive past onReceive so the coroutine can read settings;
        // finish must run even if the read throws, hence the finally below.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val settings = reminderRepository.observe().first()
                val now = System.currentTimeMillis()
                val nextMorning = ReminderScheduler.nextTriggerMillis(settings.morningMinutes)
                val nextEvening = ReminderScheduler.nextTriggerMillis(settings.eveningMinutes)
                // Snooze fires 20 minutes from now, e.g. at 08:10 it lands at 08:30.
                val snoozeAt = now + 20 * 60_000L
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
