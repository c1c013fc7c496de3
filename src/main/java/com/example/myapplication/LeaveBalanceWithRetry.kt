package com.example.myapplication

import com.example.myapplication.api.HrProLeaveBalanceResponse

/** [leaveBalanceApiCall] wrapped with [runApiWithRetry] using its default settings. */
suspend fun leaveBalanceWithRetry(
    employeeId: String,
    token: String
): HrProLeaveBalanceResponse = runApiWithRetry {
    // Each retry attempt repeats this single call with unchanged arguments.
    leaveBalanceApiCall(employeeId = employeeId, token = token)
}
