package com.calsarix.bpdigitized.domain.billing

/**
 * Outcome of a restore-purchases attempt.
 */
enum class RestoreOutcome {
    /** Purchases restored successfully. */
    RESTORED,
    /** No previous purchase found. */
    NOTHING_TO_RESTORE,
    /** An error occurred. */
    ERROR,
}
