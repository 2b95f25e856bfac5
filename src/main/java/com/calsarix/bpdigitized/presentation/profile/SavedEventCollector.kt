/*
 * Acts on collected ProfileEvent values by running the supplied onBack callback whenever a Saved
 * event is emitted.
 */
package com.calsarix.bpdigitized.presentation.profile

import kotlinx.coroutines.flow.FlowCollector

internal class SavedEventCollector(
    private val onBack: () -> Unit,
) : FlowCollector<ProfileEvent> {
    override suspend fun emit(value: ProfileEvent) {
        when (value) {
            ProfileEvent.Saved -> onBack()
        }
    }
}
