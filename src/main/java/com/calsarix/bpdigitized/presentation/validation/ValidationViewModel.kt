/*
 * Holds the blood-pressure reading being reviewed on this screen and stores it through the
 * repository. If both "sys" and "dia" navigation arguments are present, the state is filled from
 * the arguments at once. Otherwise it is filled from the latest stored reading in a coroutine, and
 * isLoading stays true until that finishes. The update methods clamp values into the companion
 * ranges, and save inserts the reading and then emits a one-shot Saved event.
 */
package com.calsarix.bpdigitized.presentation.validation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calsarix.bpdigitized.domain.model.BPReading
import com.calsarix.bpdigitized.domain.model.BpTag
import com.calsarix.bpdigitized.domain.repository.BPRepository
import com.calsarix.bpdigitized.domain.usecase.CalculateBPZoneUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ValidationViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val repository: BPRepository,
    private val calculateZone: CalculateBPZoneUseCase
) : ViewModel() {

    private val _state  = MutableStateFlow(ValidationState())
    val state: StateFlow<ValidationState> = _state

    /**
     * Buffered so that Saved waits if the screen is not collecting yet; receiveAsFlow hands each
     * event to only one collector.
     */
    private val _events = Channel<ValidationEvent>(Channel.BUFFERED)
    val events: Flow<ValidationEvent> = _events.receiveAsFlow()

    init {
        // Empty strings count as missing, so an empty "sys" or "dia" leads to the repository
        // lookup; "img" is dropped if blank.
        val navSys   = savedState.get<String>("sys")?.takeIf { it.isNotEmpty() }
        val navDia   = savedState.get<String>("dia")?.takeIf { it.isNotEmpty() }
        val navPul   = savedState.get<String>("pulse")?.takeIf { it.isNotEmpty() }
        val navImg   = savedState.get<String>("img")?.takeIf { it.isNotBlank() }

        if (navSys != null && navDia != null) {
            // Values passed as navigation arguments — no DB lookup needed
            _state.value = ValidationState(
                systolic  = navSys.toIntOrNull()?.coerceIn(SYS_RANGE) ?: DEFAULT_SYS,
                diastolic = navDia.toIntOrNull()?.coerceIn(DIA_RANGE) ?: DEFAULT_DIA,
                pulse     = navPul?.toIntOrNull()?.coerceIn(PUL_RANGE) ?: DEFAULT_PUL,
                imagePath = navImg,
                isLoading = false
            )
        } else {
            // Otherwise prefill from the most recent saved reading
            viewModelScope.launch {
                // A null result, when nothing has been stored, gives the defaults 120/80/60.
                val latest = repository.getLatest()
                _state.value = ValidationState(
                    systolic  = latest?.systolic?.coerceIn(SYS_RANGE) ?: DEFAULT_SYS,
                    diastolic = latest?.diastolic?.coerceIn(DIA_RANGE) ?: DEFAULT_DIA,
                    pulse     = latest?.pulse?.coerceIn(PUL_RANGE) ?: DEFAULT_PUL,
                    imagePath = navImg,
                    isLoading = false
                )
            }
        }
    }

    /**
     * These keep each field in range but never compare systolic with diastolic; save checks that
     * through isValid.
     */
    fun updateSystolic (v: Int)    = _state.update { it.copy(systolic  = v.coerceIn(SYS_RANGE)) }
    fun updateDiastolic(v: Int)    = _state.update { it.copy(diastolic = v.coerceIn(DIA_RANGE)) }
    fun updatePulse    (v: Int)    = _state.update { it.copy(pulse     = v.coerceIn(PUL_RANGE)) }
    fun updateNotes    (v: String) = _state.update { it.copy(notes = v.take(200)) }

    /**
     * Builds a new set, so the StateFlow sees a changed value.
     */
    fun toggleTag(tag: BpTag) = _state.update {
        it.copy(selectedTags = if (tag in it.selectedTags) it.selectedTags - tag
                               else it.selectedTags + tag)
    }

    fun save() {
        // Takes a snapshot before launching, so edits made during the insert are not saved; an
        // invalid state returns with no event.
        val s = _state.value
        if (!s.isValid) return
        viewModelScope.launch {
            repository.insert(
                BPReading(
                    timestamp = System.currentTimeMillis(),
                    systolic  = s.systolic,
                    diastolic = s.diastolic,
                    pulse     = s.pulse,
                    category  = calculateZone(s.systolic, s.diastolic),
                    notes     = s.notes.trim().ifEmpty { null },
                    tags      = s.selectedTags.sorted()
                )
            )
            // Sent only after insert returns, so a throwing insert emits nothing.
            _events.send(ValidationEvent.Saved)
        }
    }

    companion object {
        const val DEFAULT_SYS = 120
        const val DEFAULT_DIA = 80
        const val DEFAULT_PUL = 60

        val SYS_RANGE = 60..250
        val DIA_RANGE = 40..160
        val PUL_RANGE = 30..200
    }
}
