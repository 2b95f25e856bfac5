package com.calsarix.bpdigitized.domain.billing

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * BillingManager - stub billing implementation.
 *
 * [isProUser] is always true, so all Pro features are unlocked.
 */
@Singleton
class BillingManager @Inject constructor() {

    /**
     * Seeded true so every isProUser collector sees Pro at once; nothing here ever sets it false.
     */
    private val _isProUser = MutableStateFlow(true)

    /** Whether the user has an active Pro subscription. Always true in this stub. */
    val isProUser: StateFlow<Boolean> = _isProUser.asStateFlow()

    /**
     * Placeholder for initializing the billing library.
     */
    fun initialize(apiKey: String) {
        // No-op in the stub.
    }

    /**
     * Placeholder for restoring previous purchases.
     * Always returns RESTORED in stub mode.
     */
    fun restorePurchases(onResult: (RestoreOutcome) -> Unit) {
        // Runs the callback synchronously on the caller's thread before returning, never ERROR or
        // NOTHING_TO_RESTORE.
        onResult(RestoreOutcome.RESTORED)
    }
}
