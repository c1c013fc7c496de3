/*
 * Removes a lifecycle observer from its owner's lifecycle when the Compose effect is disposed. The
 * owner and observer given here must be the same pair that was registered, or removal has no
 * effect.
 */
package com.example.myapplication.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
