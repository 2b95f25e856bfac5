/*
 * Keeps a user profile in a Preferences DataStore and exposes it as a stream. observe turns each
 * DataStore snapshot into a UserProfile, using false for missing booleans and fixed defaults for
 * missing enum entries, while nullable numbers stay null. save writes every field in one edit, and
 * both methods share only the keys in Keys.
 */
package com.calsarix.bpdigitized.data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.calsarix.bpdigitized.domain.model.ActivityLevel
import com.calsarix.bpdigitized.domain.model.BiologicalSex
import com.calsarix.bpdigitized.domain.model.UserProfile
import com.calsarix.bpdigitized.domain.repository.UserProfileRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class UserProfileRepositoryImpl @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) : UserProfileRepository {

    // Stored enum names that no longer parse fall back to the defaults.
    override fun observe(): Flow<UserProfile> = dataStore.data.map { prefs ->
        UserProfile(
            birthYear = prefs[Keys.BIRTH_YEAR],
            biologicalSex = prefs[Keys.SEX]
                ?.let { runCatching { BiologicalSex.valueOf(it) }.getOrNull() }
                ?: BiologicalSex.PREFER_NOT_TO_SAY,
            weightKg = prefs[Keys.WEIGHT_KG],
            heightCm = prefs[Keys.HEIGHT_CM],
            isSmoker = prefs[Keys.IS_SMOKER] ?: false,
            hasDiabetes = prefs[Keys.HAS_DIABETES] ?: false,
            activityLevel = prefs[Keys.ACTIVITY_LEVEL]
                ?.let { runCatching { ActivityLevel.valueOf(it) }.getOrNull() }
                ?: ActivityLevel.MODERATELY_ACTIVE,
        )
    }

    /**
     * Null nullable fields are removed instead of skipped, so clearing a value in the profile also
     * clears it on disk; otherwise observe would keep emitting the old value.
     */
    override suspend fun save(profile: UserProfile) {
        // edit applies all these changes in one transaction, so collectors of observe get the
        // profile either before or after the whole save.
        dataStore.edit { prefs ->
            profile.birthYear?.let { prefs[Keys.BIRTH_YEAR] = it } ?: prefs.remove(Keys.BIRTH_YEAR)
            // Enums are stored by constant name, so renaming a constant makes older stored values
            // fall back to the default when read.
            prefs[Keys.SEX] = profile.biologicalSex.name
            profile.weightKg?.let { prefs[Keys.WEIGHT_KG] = it } ?: prefs.remove(Keys.WEIGHT_KG)
            profile.heightCm?.let { prefs[Keys.HEIGHT_CM] = it } ?: prefs.remove(Keys.HEIGHT_CM)
            prefs[Keys.IS_SMOKER] = profile.isSmoker
            prefs[Keys.HAS_DIABETES] = profile.hasDiabetes
            prefs[Keys.ACTIVITY_LEVEL] = profile.activityLevel.name
        }
    }

    /**
     * The key strings identify the stored entries; changing one leaves existing data unread, and
     * observe then reports that field as missing.
     */
    private object Keys {
        val BIRTH_YEAR = intPreferencesKey("profile_birth_year")
        val SEX = stringPreferencesKey("profile_sex")
        val WEIGHT_KG = floatPreferencesKey("profile_weight_kg")
        val HEIGHT_CM = floatPreferencesKey("profile_height_cm")
        val IS_SMOKER = booleanPreferencesKey("profile_is_smoker")
        val HAS_DIABETES = booleanPreferencesKey("profile_has_diabetes")
        val ACTIVITY_LEVEL = stringPreferencesKey("profile_activity_level")
    }
}
