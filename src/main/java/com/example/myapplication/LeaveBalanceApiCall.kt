package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.HrProLeaveBalanceRequest
import com.example.myapplication.api.HrProLeaveBalanceResponse

/** Single leave-balance API call (no retry). */
internal suspend fun leaveBalanceApiCall(
    employeeId: String,
    token: String
): HrProLeaveBalanceResponse =
    AuthService.api.getLeaveBalance(
        HrProLeaveBalanceRequest(
            employeeId = employeeId,
            token = token
        )
    )
