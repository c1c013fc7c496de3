/*
 * Finishes a punch-in once the photo is saved: it rechecks the JPEG for a face on the IO
 * dispatcher, then either resets the capture UI or submits the punch through runPunchIn. The
 * caller's MutableState values and analysisPaused are the shared state; analysisPaused is cleared
 * on both failure paths so frame analysis resumes. A counted punch resets today's travel data,
 * starts duty tracking, then calls onPunchInSuccess.
 */
package com.example.myapplication.ui

import android.content.Context
import android.location.Location

import androidx.compose.runtime.MutableState

import com.example.myapplication.LocationHelper
import com.example.myapplication.location.TrackingReadinessHelper
import com.example.myapplication.location.TravelTrackingService

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * file must be non-null, because it is force-unwrapped before any check.
 */
internal suspend fun onImageSaved(
    file: File?,
    employeeId: String,
    token: String,
    context: Context,
    isPunchingIn: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    analysisPaused: AtomicBoolean,
    locationForPunch: Location?,
    faceEnrollmentRequired: MutableState<Boolean>,
    isReviewPending: MutableState<Boolean>,
    sessionId: Int?,
    onPunchInSuccess: () -> Unit
) { val stillFace = withContext(Dispatchers.IO) { stillHasFace(file!!) }
    if (!stillFace) {analysisPaused.set(false)
        isPunchingIn.value = false
        errorMessage.value = "Photo was unclear. Hold still in the oval and try again." }
    else {runPunchIn(context, file!!, employeeId, token, locationForPunch, false, onResult = { success, requiresReview, message ->
            if (!success) {analysisPaused.set(false)}
            isPunchingIn.value = false
            if (success) {
                // Any successful punch, whether under review or counted, clears the enrollment
                // prompt.
                faceEnrollmentRequired.value = false
                if (requiresReview) {
                    // A punch under review skips tracking and onPunchInSuccess;
                    // refreshReviewStatus completes those steps after approval.
                    isReviewPending.value = true
                    errorMessage.value = message ?: "Attendance is under admin review."
                } else {
                    TravelTrackingService.resetToday(context)
                    // A false return does not undo the punch; it only adds a warning about
                    // location and battery settings.
                    if (!startDutyTracking(context, employeeId, sessionId, token)) {errorMessage.value = "Attendance saved. For live map, set Location to Allow all the time and Battery to Unrestricted."}
                    onPunchInSuccess()}
            } else {
                errorMessage.value = message ?: "Punch in failed" }})}}

/** Configures the duty session and starts tracking for a counted punch-in; false when tracking isn't fully ready. */
internal fun startDutyTracking(context: Context, employeeId: String, sessionId: Int?, token: String): Boolean {
    val readiness = TrackingReadinessHelper.evaluate(context)
    TravelTrackingService.configureTrackingSession(
        context = context,
        employeeId = employeeId,
        sessionId = sessionId,
        authToken = token,
        deviceId = LocationHelper.getDeviceId(context)
    )
    // Without foreground location the session is configured but the service is not started, and
    // trackingReady is still returned.
    if (readiness.hasForegroundLocation) {TravelTrackingService.start(context)}
    TrackingReadinessHelper.promptUnrestrictedBatteryIfNeeded(context)
    return readiness.trackingReady
}
