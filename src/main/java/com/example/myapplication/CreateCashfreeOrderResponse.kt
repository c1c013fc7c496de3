/*
 * Builds a Cashfree order request from the chosen customer and amount, sends it once through
 * AuthService.api and returns the server's response.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CashfreeCreateOrderRequest
import com.example.myapplication.api.CashfreeCreateOrderResponse
import com.example.myapplication.api.CustomerSearchItemDto

suspend fun createCashfreeOrderResponse(
    employeeId: String,
    token: String,
    customer: CustomerSearchItemDto,
    amount: Double
): CashfreeCreateOrderResponse {
    // customer.id goes in as customerRow beside customer.customerId, and paymentType is always
    // Online; there is no retry wrapper, so any exception reaches the caller.
    return AuthService.api.createCashfreeOrder(
        CashfreeCreateOrderRequest(
            employeeId = employeeId,
            token = token,
            customerRow = customer.id,
            customerId = customer.customerId,
            customerName = customer.customerName,
            customerPhone = customer.mobile,
            amount = amount,
            paymentType = "Online"
        )
    )
}
