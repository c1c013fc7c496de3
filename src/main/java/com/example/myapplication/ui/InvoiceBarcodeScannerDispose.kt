package com.example.myapplication.ui

import androidx.compose.runtime.DisposableEffectResult

import com.google.mlkit.vision.barcode.BarcodeScanner

import java.util.concurrent.ExecutorService

// Releases the barcode scanner and its executor when the scanner dialog leaves composition
class InvoiceBarcodeScannerDispose(
    private val scanner: BarcodeScanner,
    private val executor: ExecutorService
) : DisposableEffectResult {
    override fun dispose() {
        // shutdown() accepts no new tasks but still runs queued ones, and it does not wait for
        // them.
        scanner.close()
        executor.shutdown()
    }
}
