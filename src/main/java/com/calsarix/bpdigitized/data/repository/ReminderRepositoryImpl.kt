/*
 * Keeps reminder settings as three Preferences DataStore entries and rebuilds a ReminderSettings
 * from them on every emission of the store's data. Missing entries fall back to disabled, 450 and
 * 1200, so observe yields a complete object even before save has ever run.
 */
package com.calsarix.bpdigitized.data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.calsarix.bpdigitized.domain.model.ReminderSettings
import com.calsarix.bpdigitized.domain.repository.ReminderRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ReminderRepositoryImpl @Inject constructor(
    private val dataStore: DataStore<Preferences>
) : ReminderRepository {

    private companion object {
        val KEY_ENABLED = booleanPreferencesKey("reminder_is_enabled")
        /**
         * Both times are stored as plain Ints; save writes whatever it receives without any range
         * check here.
         */
        val KEY_MORNING = intPreferencesKey("reminder_morning_minutes")
        val KEY_EVENING = intPreferencesKey("reminder_evening_minutes")
        const val DEFAULT_MORNING = 450
        const val DEFAULT_EVENING = 1200
    }

    override fun observe(): Flow<ReminderSettings> =
        dataStore.data.map { prefs ->
            ReminderSettings(
                isEnabled = prefs[KEY_ENABLED] ?: false,
                morningMinutes = prefs[KEY_MORNING] ?: DEFAULT_MORNING,
                eveningMinutes = prefs[KEY_EVENING] ?: DEFAULT_EVENING
            )
        }

    override suspend fun save(settings: ReminderSettings) {
        // A single edit transaction applies all three writes atomically, so observers never see a
        // mix of old and new fields.
        dataStore.edit { prefs ->
            prefs[KEY_ENABLED] = settings.isEnabled
            prefs[KEY_MORNING] = settings.morningMinutes
            prefs[KEY_EVENING] = settings.eveningMinutes
        }
    }
}
