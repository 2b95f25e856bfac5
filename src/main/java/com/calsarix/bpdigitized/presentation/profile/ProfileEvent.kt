/*
 * Defines one-off profile events; Saved is the only case and carries no data.
 */
package com.calsarix.bpdigitized.presentation.profile

sealed interface ProfileEvent {
    data object Saved : ProfileEvent
}
