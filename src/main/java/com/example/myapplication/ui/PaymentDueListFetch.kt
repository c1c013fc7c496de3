/*
 * Suspends while the shared API client fetches the payment-due list with a "list" request.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.PaymentDueListResponse
import com.example.myapplication.api.PaymentDueRequest

internal suspend fun fetchPaymentDueList(
    employeeId: String,
    token: String,
    q: String,
    age: String
): PaymentDueListResponse {
    // Leading and trailing whitespace is trimmed from the search text, and age is passed
    // unchanged.
    return AuthService.api.getPaymentDue(
        PaymentDueRequest(
            employeeId,
            token,
            "list",
            q.trim(),
            age
        )
    )
}
