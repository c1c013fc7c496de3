package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.OrderDetailRequest
import com.example.myapplication.api.OrderDetailResponse

internal suspend fun requestOrderDetail(
    employeeId: String,
    token: String,
    orderId: String
): OrderDetailResponse {
    // Employee id and token go inside the request object with the order id; call failures
    // reach the caller.
    return AuthService.api.getOrderDetail(
        OrderDetailRequest(
            employeeId = employeeId,
            token = token,
            orderId = orderId
        )
    )
}
