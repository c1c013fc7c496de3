/*
 * Polls today's attendance for a punch awaiting admin review. Approval clears the pending flag,
 * resets travel data, starts duty tracking and calls onPunchInSuccess; a rejection clears the flag
 * and asks for another punch.
 */
package com.example.myapplication.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.example.myapplication.location.TravelTrackingService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshReviewStatus(
    context: Context,
    employeeId: String,
    token: String,
    sessionId: Int?,
    isReviewPending: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    onPunchInSuccess: () -> Unit
) {
    try {
        val status = withContext(Dispatchers.IO) { fetchAttendanceStatusRefresh(employeeId, token) }
        when {
            status.success && status.hasPunchIn && !status.faceReviewRequired -> {
                isReviewPending.value = false
                TravelTrackingService.resetToday(context)
                // The readiness result is ignored here, so no settings warning is shown after
                // approval.
                startDutyTracking(context, employeeId, sessionId, token)
                onPunchInSuccess()
            }
            // A successful response with no punch and no review flag is read as an admin
            // rejection.
            status.success && !status.hasPunchIn && !status.faceReviewRequired -> {
                isReviewPending.value = false
                errorMessage.value = "Attendance was rejected by admin. Please mark attendance again."
            }
            else -> {
                // Failed responses and punches still under review land here, leaving
                // isReviewPending unchanged.
                errorMessage.value = status.faceReviewNote ?: "Approval pending. Please wait for admin review."
            }
        }
    } catch (e: Exception) {
        // Network or parsing errors only set the message; review stays pending.
        errorMessage.value = "Unable to refresh review status: ${e.message}"
    }
}
