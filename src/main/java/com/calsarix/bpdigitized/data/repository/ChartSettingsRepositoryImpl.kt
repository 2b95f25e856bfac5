/*
 * Stores two chart preferences, a smooth-bursts flag and a chart mode string, in a Preferences
 * DataStore. Each observe method maps the store's data flow to one key with a default, and each
 * setter writes that key through a DataStore edit.
 */
package com.calsarix.bpdigitized.data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.calsarix.bpdigitized.domain.repository.ChartSettingsRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class ChartSettingsRepositoryImpl @Inject constructor(
    private val dataStore: DataStore<Preferences>
) : ChartSettingsRepository {

    override fun observeSmoothBursts(): Flow<Boolean> =
        dataStore.data.map { prefs -> prefs[KEY_SMOOTH] ?: true }

    override suspend fun setSmoothBursts(enabled: Boolean) {
        dataStore.edit { prefs -> prefs[KEY_SMOOTH] = enabled }
    }

    override fun observeChartMode(): Flow<String> =
        dataStore.data.map { prefs -> prefs[KEY_CHART_MODE] ?: "" }

    override suspend fun setChartMode(mode: String) {
        dataStore.edit { prefs -> prefs[KEY_CHART_MODE] = mode }
    }

    companion object {
        /**
         * These name strings are the keys on disk, so renaming one makes values saved under the
         * old name unreadable.
         */
        val KEY_SMOOTH    = booleanPreferencesKey("chart_smooth_bursts")
        val KEY_CHART_MODE = stringPreferencesKey("chart_mode")
    }
}
