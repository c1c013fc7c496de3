/*
 * Looks up product information for an employee session, sending the request through
 * runApiWithRetry.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ProductInfoRequest
import com.example.myapplication.api.ProductInfoResponse

suspend fun fetchProductInfo(
    employeeId: String,
    token: String,
    search: String
): ProductInfoResponse {
    return runApiWithRetry {
        // A blank or whitespace-only search is sent as a null query, and the limit is fixed at 80.
        AuthService.api.getProductInfo(
            ProductInfoRequest(
                employeeId = employeeId,
                token = token,
                query = search.ifBlank { null },
                limit = 80
            )
        )
    }
}
