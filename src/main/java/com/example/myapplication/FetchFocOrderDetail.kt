/*
 * Loads one FOC order's detail by packing the three arguments into a FocOrderDetailRequest and
 * sending it through runApiWithRetry.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.FocOrderDetailRequest
import com.example.myapplication.api.FocOrderDetailResponse

internal suspend fun fetchFocOrderDetail(
    employeeId: String,
    token: String,
    focOrderId: String,
): FocOrderDetailResponse {
    // The request is built inside the lambda, so each time the wrapper runs it, the same values
    // are sent afresh.
    return runApiWithRetry {
        AuthService.api.getFocOrderDetail(
            FocOrderDetailRequest(
                employeeId = employeeId,
                token = token,
                focOrderId = focOrderId,
            ),
        )
    }
}
