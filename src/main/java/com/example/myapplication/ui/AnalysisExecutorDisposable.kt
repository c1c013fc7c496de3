/*
 * Shuts down the analysis executor when the Compose effect that returned this result is disposed.
 */
package com.example.myapplication.ui

import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.ExecutorService

/**
 * Holds the executor so disposal can stop it; shutdown lets queued tasks finish but accepts no new
 * ones.
 */
class AnalysisExecutorDisposable(private val analysisExecutor: ExecutorService) : DisposableEffectResult {
    override fun dispose() {
        analysisExecutor.shutdown()
    }
}
