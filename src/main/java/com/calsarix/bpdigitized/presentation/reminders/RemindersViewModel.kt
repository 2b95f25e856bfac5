/*
 * Mirrors the stored reminder settings into a StateFlow and turns each user change into a save
 * followed by scheduler calls. Every mutation reads the current `ui` snapshot, copies it into a
 * full ReminderSettings with one field replaced, saves it, and then schedules or cancels alarms.
 * `ui` is collected only while subscribed, with a 5-second grace period, and starts from
 * `RemindersUi()` defaults.
 */
package com.calsarix.bpdigitized.presentation.reminders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calsarix.bpdigitized.data.reminder.ReminderScheduler
import com.calsarix.bpdigitized.data.reminder.ReminderType
import com.calsarix.bpdigitized.domain.model.ReminderSettings
import com.calsarix.bpdigitized.domain.repository.ReminderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for the reminder settings screen.
 *
 * Exposes reminder preferences as [ui] and exposes mutations that both
 * persist the preference in [ReminderRepository] and reschedule the reminders
 * via [ReminderScheduler].
 */
@HiltViewModel
class RemindersViewModel @Inject constructor(
    private val reminderRepository: ReminderRepository,
    private val reminderScheduler: ReminderScheduler,
) : ViewModel() {

    /** UI state derived directly from [ReminderRepository] preferences. */
    val ui: StateFlow<RemindersUi> = reminderRepository.observe()
        .map { settings ->
            RemindersUi(
                isEnabled = settings.isEnabled,
                morningMinutes = settings.morningMinutes,
                eveningMinutes = settings.eveningMinutes,
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = RemindersUi(),
        )

    fun toggleEnabled(enabled: Boolean) {
        viewModelScope.launch {
            // Before the repository's first emission, this snapshot holds the `RemindersUi()`
            // defaults, and those values would be written back.
            val currentUi = ui.value
            val settings = ReminderSettings(
                isEnabled = enabled,
                morningMinutes = currentUi.morningMinutes,
                eveningMinutes = currentUi.eveningMinutes,
            )
            // The save runs before any scheduler call, so an exception from the repository ends
            // the coroutine with nothing scheduled or cancelled.
            save(settings)
            // Enabling schedules both reminders from the stored times, and disabling cancels
            // everything instead of each type separately.
            if (enabled) {
                reminderScheduler.schedule(ReminderType.MORNING, currentUi.morningMinutes)
                reminderScheduler.schedule(ReminderType.EVENING, currentUi.eveningMinutes)
            } else {
                reminderScheduler.cancelAll()
            }
        }
    }

    fun setMorningMinutes(minutes: Int) {
        viewModelScope.launch {
            val currentUi = ui.value
            val settings = ReminderSettings(
                isEnabled = currentUi.isEnabled,
                morningMinutes = minutes,
                eveningMinutes = currentUi.eveningMinutes,
            )
            save(settings)
            // When reminders are off, the new time is only persisted; `toggleEnabled(true)` later
            // picks it up from `ui`.
            if (currentUi.isEnabled) {
                // Only the morning reminder is rescheduled, and the evening one is left as it was.
                reminderScheduler.schedule(ReminderType.MORNING, minutes)
            }
        }
    }

    fun setEveningMinutes(minutes: Int) {
        viewModelScope.launch {
            val currentUi = ui.value
            val settings = ReminderSettings(
                isEnabled = currentUi.isEnabled,
                morningMinutes = currentUi.morningMinutes,
                eveningMinutes = minutes,
            )
            save(settings)
            if (currentUi.isEnabled) {
                // Mirrors `setMorningMinutes`, touching only the evening reminder.
                reminderScheduler.schedule(ReminderType.EVENING, minutes)
            }
        }
    }

    /** Persists [settings] through the repository. */
    private suspend fun save(settings: ReminderSettings) {
        // `ui` is not set here; it refreshes when `observe()` emits the saved settings.
        reminderRepository.save(settings)
    }
}
