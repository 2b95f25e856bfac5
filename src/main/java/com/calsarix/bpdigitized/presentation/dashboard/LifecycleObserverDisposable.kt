/*
 * Disposal result that removes the given observer from the owner's lifecycle when the effect is
 * disposed, so it stops receiving lifecycle events.
 */
package com.calsarix.bpdigitized.presentation.dashboard

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(private val lifecycleOwner: LifecycleOwner, private val observer: LifecycleEventObserver) : DisposableEffectResult {
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
}
