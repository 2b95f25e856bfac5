package com.calsarix.bpdigitized.data.reminder

/**
 * The two daily reminders; each posts under its own notification id, which SnoozeReceiver cancels.
 */
enum class ReminderType(val notificationId: Int) {
    MORNING(1001),
    EVENING(1002),
}
