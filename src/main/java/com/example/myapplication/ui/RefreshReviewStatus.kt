package com.example.myapplication.ui

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshReviewStatus(
    employeeId: String,
    token: String,
    isReviewPending: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    onPunchInSuccess: () -> Unit
) {
    try {
        val status = withContext(Dispatchers.IO) { fetchAttendanceStatusRefresh(employeeId, token) }
        when {
            // Punched in with no face review left means approval is complete.
            status.success && status.hasPunchIn && !status.faceReviewRequired -> {
                isReviewPending.value = false
                onPunchInSuccess()
            }
            // Success without a punch-in and no review left is treated as rejection.
            status.success && !status.hasPunchIn && !status.faceReviewRequired -> {
                isReviewPending.value = false
                errorMessage.value = "Attendance was rejected by admin. Please mark attendance again."
            }
            else -> {
                // Any other result, including success false, leaves isReviewPending set.
                errorMessage.value = status.faceReviewNote ?: "Approval pending. Please wait for admin review."
            }
        }
    } catch (e: Exception) {
        // A failure only sets a message; review state stays unchanged.
        errorMessage.value = "Unable to refresh review status: ${e.message}"
    }
}
