package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.FocItemMarkReceivedRequest
import com.example.myapplication.api.FocItemMarkReceivedResponse
import com.example.myapplication.api.FocOrderItemDto

/**
 * Not wrapped in runApiWithRetry, so exceptions reach the caller directly. item.id is sent as
 * item_id, and employeeId fills both employee fields (username too).
 */
internal suspend fun requestMarkItemReceived(
    employeeId: String,
    token: String,
    focOrderId: String,
    item: FocOrderItemDto,
): FocItemMarkReceivedResponse =
    AuthService.api.markFocItemReceived(
        FocItemMarkReceivedRequest(
            employeeId = employeeId,
            token = token,
            focOrderId = focOrderId,
            itemId = item.id,
            username = employeeId,
        ),
    )
