/*
 * Receives CameraX capture results and hands them to suspend handlers. Each callback launches a
 * coroutine in the given scope and forwards the captured context. On success that is the photo
 * file, credentials, location, session id and the shared Compose state. On error only the pause
 * flag, exception and the two status states are forwarded. The state objects are shared with the
 * caller, so the handlers' writes show up in the UI that owns them.
 */
package com.example.myapplication.ui

import android.content.Context
import android.location.Location
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.runtime.MutableState
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every constructor value is stored and passed on unchanged; location and sessionId may be null
 * and are forwarded as is.
 */
class PunchInImageCallback(
    private val scope: CoroutineScope,
    private val analysisPaused: AtomicBoolean,
    private val context: Context,
    private val file: File,
    private val employeeId: String,
    private val token: String,
    private val location: Location?,
    private val isPunchingIn: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val sessionId: Int?,
    private val onPunchInSuccess: () -> Unit,
    private val faceEnrollmentRequired: MutableState<Boolean>,
    private val isReviewPending: MutableState<Boolean>
) : ImageCapture.OnImageSavedCallback {
    /**
     * Resolves to the top-level suspend onImageSaved, matched by its named arguments; the saved
     * image is read from file rather than from output.
     */
    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
        scope.launch {
            onImageSaved(
                analysisPaused = analysisPaused,
                context = context,
                file = file,
                employeeId = employeeId,
                token = token,
                locationForPunch = location,
                isPunchingIn = isPunchingIn,
                errorMessage = errorMessage,
                sessionId = sessionId,
                onPunchInSuccess = onPunchInSuccess,
                faceEnrollmentRequired = faceEnrollmentRequired,
                isReviewPending = isReviewPending
            )
        }
    }

    /**
     * The same analysisPaused and status states are passed here so the error handler can undo what
     * starting the punch-in set.
     */
    override fun onError(exception: ImageCaptureException) {
        scope.launch {
            onCaptureError(
                analysisPaused = analysisPaused,
                exception = exception,
                isPunchingIn = isPunchingIn,
                errorMessage = errorMessage
            )
        }
    }
}
