/*
 * Stops an AppOps mode watcher when a Compose disposable effect ends.
 */
package com.example.myapplication

import android.app.AppOpsManager

import androidx.compose.runtime.DisposableEffectResult

class AppOpsWatcherDisposable(
    private val appOps: AppOpsManager,
    private val watcher: AppOpsManager.OnOpChangedListener
) : DisposableEffectResult {
    override fun dispose() {
        // Unregistering errors are swallowed so dispose never throws.
        try { appOps.stopWatchingMode(watcher) } catch (e: Exception) { }
    }
}
