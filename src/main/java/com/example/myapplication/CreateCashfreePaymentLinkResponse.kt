package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CashfreeCreatePaymentLinkRequest
import com.example.myapplication.api.CashfreeCreatePaymentLinkResponse
import com.example.myapplication.api.CustomerSearchItemDto

private suspend fun createCashfreePaymentLinkResponse(
    employeeId: String,
    token: String,
    customer: CustomerSearchItemDto,
    targetPhone: String?,
    amount: Double
): CashfreeCreatePaymentLinkResponse {
    // A null targetPhone falls back to the customer's stored mobile. paymentId takes customer.id,
    // while customerId takes the separate customer.customerId field.
    val requestBody = CashfreeCreatePaymentLinkRequest(
        employeeId = employeeId,
        token = token,
        paymentId = customer.id,
        customerId = customer.customerId,
        customerName = customer.customerName,
        customerPhone = targetPhone ?: customer.mobile,
        amount = amount
    )
    return AuthService.api.createCashfreePaymentLink(requestBody)
}
