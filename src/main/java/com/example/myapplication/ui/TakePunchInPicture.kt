/*
 * Starts a punch-in photo capture. It picks a location, creates a temp JPEG, then calls CameraX
 * takePicture with a PunchInImageCallback that carries the file and shared state. The result
 * arrives later through that callback, not from this function. If setup throws, it restores the
 * pause flag and status states itself.
 */
package com.example.myapplication.ui

import android.content.Context
import android.location.Location
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.example.myapplication.LocationHelper
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only the first argument set is used before capture; the rest pass straight into the callback.
 */
internal suspend fun takePunchInPicture(
    context: Context,
    capture: ImageCapture,
    analysisPaused: AtomicBoolean,
    cachedPunchInLocation: MutableState<Location?>,
    scope: CoroutineScope,
    employeeId: String,
    token: String,
    isPunchingIn: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    sessionId: Int?,
    onPunchInSuccess: () -> Unit,
    faceEnrollmentRequired: MutableState<Boolean>,
    isReviewPending: MutableState<Boolean>
) {
    // Prefer the cached location; fetch a fresh one only if none is cached
    val location = readCachedPunchInLocation(cachedPunchInLocation)
        ?: LocationHelper.getLocationForPunchIn(context)
    // Only file creation and starting the capture are covered; the location lookup above sits
    // outside this try.
    try {
        // Temp-file creation touches disk, so it runs on the IO dispatcher, not the caller's
        // thread.
        val outputFile = withContext(Dispatchers.IO) {
            File.createTempFile("punch_in_", ".jpg", context.cacheDir)
        }
        val outputOptions = ImageCapture.OutputFileOptions.Builder(outputFile).build()

        // Callbacks run on the main executor, where the Compose state they update is read.
        capture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(context),
            PunchInImageCallback(
                scope = scope,
                analysisPaused = analysisPaused,
                context = context,
                file = outputFile,
                employeeId = employeeId,
                token = token,
                location = location,
                isPunchingIn = isPunchingIn,
                errorMessage = errorMessage,
                sessionId = sessionId,
                onPunchInSuccess = onPunchInSuccess,
                faceEnrollmentRequired = faceEnrollmentRequired,
                isReviewPending = isReviewPending
            )
        )
    } catch (e: Exception) {
        // Clears the flags set for this attempt so analysis and the punch button resume after a
        // setup failure.
        analysisPaused.set(false)
        setPunchingIn(isPunchingIn, false)
        setErrorMessage(errorMessage, "Error: ${e.message}")
    }
}
