package com.calsarix.bpdigitized.presentation.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calsarix.bpdigitized.data.reminder.ReminderScheduler
import com.calsarix.bpdigitized.data.reminder.ReminderType
import com.calsarix.bpdigitized.domain.model.BiologicalSex
import com.calsarix.bpdigitized.domain.model.ReminderSettings
import com.calsarix.bpdigitized.domain.model.UserProfile
import com.calsarix.bpdigitized.domain.repository.OnboardingRepository
import com.calsarix.bpdigitized.domain.repository.ReminderRepository
import com.calsarix.bpdigitized.domain.repository.UserProfileRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * DEFAULT_AGE, MIN_AGE and MAX_AGE bound the age; the year itself is checked against the same
 * bounds through OnboardingForm.computedAge.
 */
const val DEFAULT_AGE = 40
const val MIN_AGE = 1
const val MAX_AGE = 120

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val onboardingRepository: OnboardingRepository,
    private val userProfileRepository: UserProfileRepository,
    private val reminderRepository: ReminderRepository,
    private val reminderScheduler: ReminderScheduler
) : ViewModel() {

    /** Persisted onboarding-seen flag; null until the first value arrives. */
    val hasSeenOnboarding: StateFlow<Boolean?> = onboardingRepository.hasSeenOnboarding()
        .map<Boolean, Boolean?> { it }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000L), null)

    private val _form = MutableStateFlow(OnboardingForm())
    val form: StateFlow<OnboardingForm> = _form

    fun updateBirthYear(value: String) {
        // Keeps only digits and at most four of them, e.g. "19a85x7" becomes "1985".
        _form.update { it.copy(birthYearText = value.filter(Char::isDigit).take(4)) }
    }

    fun updateSex(value: BiologicalSex) {
        _form.update { it.copy(sex = value) }
    }

    /** Records the explicit reminder opt-in choice and activates it immediately on Allow. */
    fun setRemindersEnabled(enabled: Boolean) {
        _form.update { it.copy(remindersEnabled = enabled) }
        viewModelScope.launch {
            // Settings are built with default times, so the schedule calls below use those
            // defaults.
            val settings = ReminderSettings(isEnabled = enabled)
            reminderRepository.save(settings)
            // Allow schedules the default-time reminders straight away; Deny cancels anything
            // previously registered.
            if (enabled) {
                reminderScheduler.schedule(ReminderType.MORNING, settings.morningMinutes)
                reminderScheduler.schedule(ReminderType.EVENING, settings.eveningMinutes)
            } else {
                reminderScheduler.cancelAll()
            }
        }
    }

    /**
     * Persists whatever profile details were entered (a blank or invalid year is simply not stored)
     * and marks onboarding as seen.
     */
    fun completeOnboarding() {
        viewModelScope.launch {
            val form = _form.value
            // A blank field, or a year whose age falls outside 1..120, gives null, so it is skipped
            // rather than stored; the field never holds more than four digits.
            val birthYear = form.birthYearText.toIntOrNull()?.takeIf { form.computedAge != null }
            // Profile is written only if the user supplied something; PREFER_NOT_TO_SAY with no
            // year counts as nothing entered.
            val hasDetails = birthYear != null || form.sex != BiologicalSex.PREFER_NOT_TO_SAY
            if (hasDetails) {
                // Read the stored profile first so fields not on this form survive the copy, and
                // an absent year keeps the saved one.
                val current = userProfileRepository.observe().first() ?: UserProfile()
                userProfileRepository.save(
                    current.copy(
                        birthYear = birthYear ?: current.birthYear,
                        biologicalSex = form.sex
                    )
                )
            }
            // Runs after the profile save in the same coroutine, so onboarding is marked seen only
            // once the details are stored.
            onboardingRepository.setSeen()
        }
    }

    /** Skipping also marks onboarding as seen. */
    fun skipOnboarding() {
        viewModelScope.launch {
            onboardingRepository.setSeen()
        }
    }
}
