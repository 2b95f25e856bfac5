/*
 * Exposes reminder settings as a Flow and saves a whole settings object by a suspend call.
 */
package com.calsarix.bpdigitized.domain.repository

import com.calsarix.bpdigitized.domain.model.ReminderSettings
import kotlinx.coroutines.flow.Flow

interface ReminderRepository {
    fun observe(): Flow<ReminderSettings>
    suspend fun save(settings: ReminderSettings)
}
