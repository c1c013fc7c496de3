/*
 * Suspends while the shared API client fetches one customer's payment-due invoices with an
 * "invoices" request.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.PaymentDueCustomer
import com.example.myapplication.api.PaymentDueInvoicesResponse
import com.example.myapplication.api.PaymentDueRequest

internal suspend fun fetchPaymentDueInvoices(
    employeeId: String,
    token: String,
    customer: PaymentDueCustomer
): PaymentDueInvoicesResponse {
    // The request carries both the customer's customerId and its row id.
    return AuthService.api.getPaymentDueInvoices(
        PaymentDueRequest(
            employeeId,
            token,
            "invoices",
            customerId = customer.customerId,
            customerRowId = customer.id
        )
    )
}
