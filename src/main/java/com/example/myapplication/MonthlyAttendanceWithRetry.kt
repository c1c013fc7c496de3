package com.example.myapplication

import com.example.myapplication.api.HrProMonthlyAttendanceResponse

/**
 * Monthly attendance wrapped with [runApiWithRetry] using its default settings.
 */
suspend fun monthlyAttendanceWithRetry(
    employeeId: String,
    token: String,
    monthKey: String
): HrProMonthlyAttendanceResponse = runApiWithRetry {
    // Each attempt resends the same monthKey request, and retry limits are runApiWithRetry's
    // defaults.
    monthlyAttendanceApiCall(
        employeeId = employeeId,
        token = token,
        monthKey = monthKey
    )
}
