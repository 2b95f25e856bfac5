/*
 * Exposes the profile as a Flow whose value may be null, and saves a whole profile by a suspend
 * call.
 */
package com.calsarix.bpdigitized.domain.repository

import com.calsarix.bpdigitized.domain.model.UserProfile
import kotlinx.coroutines.flow.Flow

interface UserProfileRepository {
    fun observe(): Flow<UserProfile?>
    suspend fun save(profile: UserProfile)
}
