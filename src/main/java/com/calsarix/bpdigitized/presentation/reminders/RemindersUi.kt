package com.calsarix.bpdigitized.presentation.reminders

/* ---------------- UI MODEL ---------------- */

data class RemindersUi(
    val isEnabled: Boolean = false,
    val morningMinutes: Int = 7 * 60 + 30,
    val eveningMinutes: Int = 20 * 60
)
