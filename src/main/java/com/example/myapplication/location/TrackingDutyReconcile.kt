/*
 * Compares the stored duty session with the server's view of today's attendance, then starts,
 * reconfigures or stops GPS duty tracking to match. With no stored session it returns at once.
 * Otherwise one attendance request picks the path: a device mismatch stops and clears the session,
 * an unsuccessful response changes nothing, on duty reapplies the session and reschedules the
 * watchdog and worker, and off duty stops the service. HTTP and other failures are only logged, so
 * tracking is left as it was.
 */
package com.example.myapplication.location

import android.content.Context
import android.util.Log
import com.example.myapplication.api.AttendanceCheckRequest
import com.example.myapplication.api.AuthService
import retrofit2.HttpException

/**
 * Shared duty reconciliation — used by [TrackingDutyWorker] (background).
 */
object TrackingDutyReconcile {

    private const val TAG = "TrackingDutyReconcile"

    suspend fun run(context: Context) {
        // A null session means there is nothing to reconcile, so no network call is made.
        val session = TravelTrackingService.readDutySession(context) ?: return
        try {
            val attendance = AuthService.api.checkTodayAttendance(
                AttendanceCheckRequest(
                    employeeId = session.employeeId,
                    token = session.authToken,
                    deviceId = session.deviceId.takeIf { it.isNotBlank() }
                )
            )
            // This is checked before the success flag, so these codes end tracking whatever
            // success says.
            if (attendance.code == "DEVICE_MISMATCH" || attendance.code == "SESSION_DEVICE_MISMATCH") {
                Log.w(TAG, "Device mismatch — ending GPS duty")
                TravelTrackingService.stop(context)
                TravelTrackingService.clearTrackingSession(context)
                return
            }
            if (!attendance.success) {
                Log.w(TAG, "Attendance check unsuccessful: ${attendance.message}")
                return
            }
            if (attendance.isOnDutyToday()) {
                // The stored values are reapplied, but a sessionId of zero or less and a blank
                // deviceId are passed as null.
                TravelTrackingService.configureTrackingSession(
                    context = context,
                    employeeId = session.employeeId,
                    sessionId = session.sessionId.takeIf { it > 0 },
                    authToken = session.authToken,
                    deviceId = session.deviceId.takeIf { it.isNotBlank() }
                )
                // The service starts only with fine or coarse permission, but the watchdog and the
                // worker are rescheduled either way.
                if (TrackingReadinessHelper.hasForegroundLocation(context)) {
                    TravelTrackingService.start(context)
                }
                TrackingWatchdogScheduler.schedule(context)
                TrackingDutyWorker.enqueue(context)
            } else {
                Log.i(
                    TAG,
                    "Not on duty — ending GPS (in=${attendance.hasRealPunchInToday} " +
                        "out=${attendance.hasRealPunchOutToday} leave=${attendance.isOnLeave} " +
                        "weekOff=${attendance.isOnWeekOff})"
                )
                // Unlike the mismatch branch, this one does not clear the session.
                TravelTrackingService.stop(context)
            }
        } catch (e: HttpException) {
            // A 401 is only logged, so tracking keeps running.
            if (e.code() == 401) {
                Log.w(TAG, "Attendance 401 — keep GPS duty until UI logout")
            } else {
                Log.w(TAG, "Attendance HTTP ${e.code()}", e)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Duty reconcile failed", e)
        }
    }
}
