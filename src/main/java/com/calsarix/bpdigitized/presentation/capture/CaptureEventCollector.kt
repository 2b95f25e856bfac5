/*
 * Adapts a flow of capture events to a callback: each ParseComplete event's readings and image
 * path go straight to onCaptured.
 */
package com.calsarix.bpdigitized.presentation.capture

import kotlinx.coroutines.flow.FlowCollector

class CaptureEventCollector(
    private val onCaptured: (sys: Int?, dia: Int?, pulse: Int?, imgPath: String) -> Unit
) : FlowCollector<CaptureEvent> {

    override suspend fun emit(value: CaptureEvent) {
        when (value) {
            is CaptureEvent.ParseComplete -> {
                onCaptured(value.sys, value.dia, value.pulse, value.imagePath)
            }
        }
    }
}
