package com.calsarix.bpdigitized.presentation.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calsarix.bpdigitized.domain.billing.BillingManager
import com.calsarix.bpdigitized.domain.model.ActivityLevel
import com.calsarix.bpdigitized.domain.model.BiologicalSex
import com.calsarix.bpdigitized.domain.model.UserProfile
import com.calsarix.bpdigitized.domain.repository.UserProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Edits the user's health profile. Weight and height are stored metric; the form shows them in
 * the chosen unit system.
 */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: UserProfileRepository,
    private val billingManager: BillingManager,
) : ViewModel() {

    private val _form = MutableStateFlow(ProfileFormState())
    val form: StateFlow<ProfileFormState> = _form.asStateFlow()

    private val _events = Channel<ProfileEvent>(Channel.BUFFERED)
    val events: Flow<ProfileEvent> = _events.receiveAsFlow()

    init {
        // Loaded once: later edits are the form's own until saved. The stored weight and height
        // stay in the backing fields, so showing them rounded never changes what is saved.
        viewModelScope.launch {
            val profile = repository.observe().first() ?: UserProfile()
            _form.update {
                withUnits(
                    it.copy(
                        birthYearText = profile.birthYear?.toString() ?: "",
                        sex = profile.biologicalSex,
                        isSmoker = profile.isSmoker,
                        hasDiabetes = profile.hasDiabetes,
                        activityLevel = profile.activityLevel,
                        backingWeightKg = profile.weightKg,
                        backingHeightCm = profile.heightCm,
                        isLoaded = true,
                    ),
                    it.unitSystem,
                )
            }
        }
    }

    fun updateBirthYear(value: String) =
        _form.update { it.copy(birthYearText = value.filter(Char::isDigit).take(4)) }

    fun updateSex(value: BiologicalSex) = _form.update { it.copy(sex = value) }

    /** Shows the current weight and height again in [unitSystem]. */
    fun updateUnitSystem(unitSystem: UnitSystem) = _form.update { withUnits(it, unitSystem) }

    fun updateWeight(value: String) = _form.update { it.copy(weightText = value, backingWeightKg = null) }

    fun updateHeight(value: String) = _form.update { it.copy(heightText = value, backingHeightCm = null) }

    fun updateHeightFt(value: String) = _form.update { it.copy(heightFtText = value, backingHeightCm = null) }

    fun updateHeightIn(value: String) = _form.update { it.copy(heightInText = value, backingHeightCm = null) }

    fun updateSmoker(value: Boolean) = _form.update { it.copy(isSmoker = value) }

    fun updateDiabetes(value: Boolean) = _form.update { it.copy(hasDiabetes = value) }

    fun updateActivityLevel(value: ActivityLevel) = _form.update { it.copy(activityLevel = value) }

    fun save() {
        val profile = _form.value.toUserProfile()
        viewModelScope.launch {
            repository.save(profile)
            _events.send(ProfileEvent.Saved)
        }
    }

    fun restorePurchases() {
        _form.update { it.copy(isRestoring = true, restoreResult = null) }
        billingManager.restorePurchases { outcome ->
            _form.update { it.copy(isRestoring = false, restoreResult = RestoreState.of(outcome)) }
        }
    }

    fun dismissRestoreResult() = _form.update { it.copy(restoreResult = null) }

    /** The form with its weight and height texts written out in [units]. */
    private fun withUnits(form: ProfileFormState, units: UnitSystem): ProfileFormState {
        val kg = form.weightKg
        val cm = form.heightCm
        val feetAndInches = cm?.let(::feetAndInchesOf)
        return form.copy(
            unitSystem = units,
            weightText = kg?.let { if (units == UnitSystem.METRIC) it.plain() else poundsOf(it).plain() } ?: "",
            heightText = cm?.plain() ?: "",
            heightFtText = feetAndInches?.first?.toString() ?: "",
            heightInText = feetAndInches?.second?.toString() ?: "",
            backingWeightKg = kg,
            backingHeightCm = cm,
        )
    }

    // One decimal, without a trailing ".0": 70.0 shows as "70", 154.32 as "154.3".
    private fun Float.plain(): String = String.format(Locale.US, "%.1f", this).removeSuffix(".0")
}
