/*
 * Disposal result that closes the barcode scanner and then shuts down the given executor when the
 * disposable effect is disposed.
 */
package com.example.myapplication

import androidx.compose.runtime.DisposableEffectResult
import com.google.mlkit.vision.barcode.BarcodeScanner
import java.util.concurrent.ExecutorService

class QrScannerDisposable(
    private val scanner: BarcodeScanner,
    private val executor: ExecutorService
) : DisposableEffectResult {
    override fun dispose() {
        scanner.close()
        executor.shutdown()
    }
}
