/*
 * Sends one order item's new status to the shared API client and returns the server's response.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.OrderDetailItem
import com.example.myapplication.api.OrderItemStatusUpdateRequest
import com.example.myapplication.api.OrderItemStatusUpdateResponse

/**
 * The request identifies the item by order id, product name and batch number, after the employee
 * id and token.
 */
internal suspend fun sendOrderItemStatusUpdate(
    employeeId: String,
    token: String,
    orderId: String,
    item: OrderDetailItem,
    status: String
): OrderItemStatusUpdateResponse =
    AuthService.api.updateOrderItemStatus(
        OrderItemStatusUpdateRequest(
            employeeId,
            token,
            orderId,
            item.productName,
            item.batchNo,
            status
        )
    )
