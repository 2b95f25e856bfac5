/*
 * Exposes an onboarding-seen flag as a Flow, plus a no-argument suspend call to mark it.
 */
package com.calsarix.bpdigitized.domain.repository

import kotlinx.coroutines.flow.Flow

interface OnboardingRepository {
    fun hasSeenOnboarding(): Flow<Boolean>
    suspend fun setSeen()
}
