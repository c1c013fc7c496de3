/*
 * Submits one leave application from fields the caller has already cleaned.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.HrProLeaveApplyRequest
import com.example.myapplication.api.HrProLeaveApplyResponse

internal suspend fun applyHrProLeave(
    employeeId: String,
    token: String,
    cleanType: String,
    cleanFromDate: String,
    cleanToDate: String,
    cleanReason: String,
    deductionConfirmedState: MutableState<Boolean>
): HrProLeaveApplyResponse {
    // The deduction flag is read from shared state only at this moment. This call is not wrapped
    // in runApiWithRetry, so any exception from applyLeave reaches the caller.
    return AuthService.api.applyLeave(
        HrProLeaveApplyRequest(
            employeeId = employeeId,
            token = token,
            leaveType = cleanType,
            fromDate = cleanFromDate,
            toDate = cleanToDate,
            reason = cleanReason,
            deductionConfirmed = readDeductionConfirmed(deductionConfirmedState)
        )
    )
}
