/*
 * Stores whether reminders are on (off by default) and two times in minutes, defaulting to 450 and
 * 1200.
 */
package com.calsarix.bpdigitized.domain.model

data class ReminderSettings(
    val isEnabled: Boolean = false,
    val morningMinutes: Int = 7 * 60 + 30,
    val eveningMinutes: Int = 20 * 60
)
