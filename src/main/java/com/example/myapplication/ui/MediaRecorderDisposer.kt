/*
 * Serves as a DisposableEffect result whose dispose hands the live recorder state holder to
 * stopRecorderQuietly.
 */
package com.example.myapplication.ui

import android.media.MediaRecorder
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class MediaRecorderDisposer(
    private val mediaRecorder: MutableState<MediaRecorder?>
) : DisposableEffectResult {
    override fun dispose() {
        stopRecorderQuietly(mediaRecorder)
    }
}
