package com.example.myapplication.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Decode the saved JPEG to a Bitmap on IO; set state. */
internal suspend fun captureSelfieOnImageSaved(
    out: File,
    selfieFile: MutableState<File?>,
    selfieBitmap: MutableState<Bitmap?>,
    phase: MutableState<VisitPhase>,
    errorMessage: MutableState<String?>
) {
    // The file is recorded before decoding, so it stays set even if decoding fails.
    selfieFile.value = out
    val bitmap = withContext(Dispatchers.IO) {
        BitmapFactory.decodeFile(out.absolutePath)
    }
    // decodeFile returns null for an unreadable file: the phase stays and the user retakes it.
    if (bitmap == null) {
        errorMessage.value = "Selfie capture failed. Try again."
        return
    }
    selfieBitmap.value = (bitmap)
    phase.value = VisitPhase.Captured
    errorMessage.value = null
}
