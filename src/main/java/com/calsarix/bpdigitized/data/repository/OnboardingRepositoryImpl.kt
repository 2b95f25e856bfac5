/*
 * Stores in a Preferences DataStore whether onboarding has been seen. It reads as false until
 * setSeen writes true, and nothing here clears it.
 */
package com.calsarix.bpdigitized.data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.calsarix.bpdigitized.domain.repository.OnboardingRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class OnboardingRepositoryImpl @Inject constructor(
    private val dataStore: DataStore<Preferences>
) : OnboardingRepository {

    private companion object {
        val KEY_SEEN = booleanPreferencesKey("onboarding_seen")
    }

    /**
     * Emits again whenever the stored preferences change, mapping a missing key to false.
     */
    override fun hasSeenOnboarding(): Flow<Boolean> =
        dataStore.data.map { it[KEY_SEEN] ?: false }

    override suspend fun setSeen() {
        dataStore.edit { it[KEY_SEEN] = true }
    }
}
