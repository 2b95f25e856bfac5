/*
 * Exposes two chart preferences, a String mode and a Boolean flag, each observed as a Flow and set
 * by a suspend call.
 */
package com.calsarix.bpdigitized.domain.repository

import kotlinx.coroutines.flow.Flow

interface ChartSettingsRepository {
    fun observeChartMode(): Flow<String>
    suspend fun setChartMode(mode: String)

    fun observeSmoothBursts(): Flow<Boolean>
    suspend fun setSmoothBursts(enabled: Boolean)
}
