/*
 * Disposable effect result whose dispose does nothing, for effects needing no cleanup.
 */
package com.example.myapplication

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposable : DisposableEffectResult {
    override fun dispose() {}
}
