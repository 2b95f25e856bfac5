package com.calsarix.bpdigitized.data.reminder

import android.content.Context
import android.content.Intent
import com.calsarix.bpdigitized.domain.repository.ReminderRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Alarms do not survive a reboot, so both reminders are set again once the device has booted.
 */
@AndroidEntryPoint
class BootReceiver : Hilt_BootReceiver() {

    @Inject lateinit var reminderRepository: ReminderRepository
    @Inject lateinit var reminderScheduler: ReminderScheduler

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val settings = reminderRepository.observe().first()
                if (settings.isEnabled) {
                    reminderScheduler.schedule(ReminderType.MORNING, settings.morningMinutes)
                    reminderScheduler.schedule(ReminderType.EVENING, settings.eveningMinutes)
                }
            } finally {
                pendingResult.finish()
            }
        }
    }
}
