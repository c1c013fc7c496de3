package com.example.myapplication

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Detaches the permission lifecycle observer when the effect leaves composition.
 */
class PermissionObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val permObserver: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Must be the same observer instance that was added, or removal has no effect.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(permObserver)
    }
}
