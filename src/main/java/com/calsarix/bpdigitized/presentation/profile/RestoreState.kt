/*
 * Maps each billing RestoreOutcome to the profile state whose messageRes holds the text to show;
 * the when in of has no else, so an added outcome fails to compile until mapped.
 */
package com.calsarix.bpdigitized.presentation.profile

import com.calsarix.bpdigitized.R
import com.calsarix.bpdigitized.domain.billing.RestoreOutcome

/** What the profile screen shows after a restore-purchases attempt. */
enum class RestoreState(val messageRes: Int) {
    SUCCESS(R.string.profile_restore_success),
    NONE(R.string.profile_restore_none),
    ERROR(R.string.profile_restore_error);

    companion object {
        fun of(outcome: RestoreOutcome): RestoreState = when (outcome) {
            RestoreOutcome.RESTORED -> SUCCESS
            RestoreOutcome.NOTHING_TO_RESTORE -> NONE
            RestoreOutcome.ERROR -> ERROR
        }
    }
}
