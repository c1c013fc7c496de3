package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CashfreeCreatePaymentLinkRequest
import com.example.myapplication.api.CashfreeCreatePaymentLinkResponse
import com.example.myapplication.api.CustomerSearchItemDto

internal suspend fun createCashfreePaymentLinkResponse(
    employeeId: String,
    token: String,
    customer: CustomerSearchItemDto,
    targetPhone: String?,
    amount: Double
): CashfreeCreatePaymentLinkResponse {
    // A null targetPhone falls back to the customer's stored mobile. customerRowId takes customer.id,
    // while customerId takes the separate customer.customerId field.
    val requestBody = CashfreeCreatePaymentLinkRequest(
        employeeId = employeeId,
        token = token,
        customerRowId = customer.id,
        customerId = customer.customerId,
        customerName = customer.customerName,
        customerPhone = targetPhone ?: customer.mobile,
        paymentAmount = amount
    )
    return AuthService.api.createCashfreePaymentLink(requestBody)
}
