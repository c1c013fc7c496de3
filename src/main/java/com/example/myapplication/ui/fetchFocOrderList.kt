/*
 * Suspending call that sends the employee id and token as one list request to AuthService.api and
 * returns its response unchanged.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.FocOrderListRequest
import com.example.myapplication.api.FocOrderListResponse

internal suspend fun fetchFocOrderList(employeeId: String, token: String): FocOrderListResponse {
    val api = AuthService.api
    return api.getFocOrderList(
        FocOrderListRequest(
            employeeId = employeeId,
            token = token,
        )
    )
}
