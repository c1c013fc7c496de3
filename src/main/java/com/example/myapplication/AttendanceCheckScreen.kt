/*
 * Decides, after login, what App must show before home, based on today's attendance.
 * AttendanceCheckScreen fetches the status and retries on demand. applyAttendanceCheck turns a
 * successful status into the four gate states App reads. attendanceChecked is set only after those
 * states are written, and only on success.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.AttendanceCheckResponse

/**
 * The attendance gate after login: today's attendance decides what App shows before home. A punch-in is
 * required when there is none today (or it waits for review), unless the employee is on leave or has a week off.
 */
fun applyAttendanceCheck(
    status: AttendanceCheckResponse,
    attendanceRequired: MutableState<Boolean>,
    attendanceReviewPending: MutableState<Boolean>,
    attendanceOnDuty: MutableState<Boolean>,
    faceEnrollmentRequired: MutableState<Boolean>,
) {
    // Leave or a week off both count as a day off.
    val dayOff = status.isOnLeave || status.isOnWeekOff
    attendanceReviewPending.value = status.faceReviewRequired
    // With no punch-in and no day off, a punch-in is required. A punch-in under face review is
    // also required, with review pending. On leave, none is required even without a punch-in.
    attendanceRequired.value = !dayOff && (!status.hasPunchIn || status.faceReviewRequired)
    // A status waiting for face review never counts as on duty, so App does not start tracking
    // until the review clears.
    attendanceOnDuty.value = status.isOnDutyToday() && !status.faceReviewRequired
    faceEnrollmentRequired.value = status.faceEnrollmentRequired
}

/** Shown while today's attendance is checked; a failed check can be retried. */
@Composable
fun AttendanceCheckScreen(
    employeeId: String,
    token: String,
    deviceId: String,
    attendanceChecked: MutableState<Boolean>,
    attendanceRequired: MutableState<Boolean>,
    attendanceReviewPending: MutableState<Boolean>,
    attendanceOnDuty: MutableState<Boolean>,
    faceEnrollmentRequired: MutableState<Boolean>,
) {
    // The attempt counter is a key of the effect, so incrementing it re-runs the fetch.
    var attempt by remember { mutableIntStateOf(0) }
    var error by remember { mutableStateOf<String?>(null) }
    // The error is cleared first, so the spinner shows again during a retry.
    LaunchedEffect(token, attempt) {
        error = null
        try {
            val status = fetchTodayAttendance(employeeId, token, deviceId)
            // On failure attendanceChecked stays false, so App keeps this screen and the Retry
            // button is offered.
            if (!status.success) {
                error = status.message ?: "Unable to check today's attendance"
            } else {
                applyAttendanceCheck(status, attendanceRequired, attendanceReviewPending, attendanceOnDuty, faceEnrollmentRequired)
                // Set last, after the gate states are written, so App's next composition sees them
                // complete.
                attendanceChecked.value = true
            }
        } catch (e: Exception) {
            // The exception's message is appended to the fixed text; a null message prints as
            // "null".
            error = "Unable to check today's attendance: ${e.message}"
        }
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val message = error
        if (message == null) {
            CircularProgressIndicator()
            Text("Checking today's attendance…")
        } else {
            Text(message, textAlign = TextAlign.Center)
            // Incrementing attempt changes the effect key and restarts the check.
            Button(onClick = { attempt++ }) { Text("Retry") }
        }
    }
}
