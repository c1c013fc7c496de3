/*
 * Sends the employee id, token and trimmed query, plus a fixed 20, to
 * AuthService.api.searchProductRates and returns its response unchanged.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ProductRateSearchRequest
import com.example.myapplication.api.ProductRateSearchResponse

internal suspend fun fetchProductRates(
    employeeId: String,
    token: String,
    trimmed: String,
): ProductRateSearchResponse {
    // Arguments are positional, so their order must match the request constructor.
    return AuthService.api.searchProductRates(
        ProductRateSearchRequest(
            employeeId,
            token,
            trimmed,
            20,
        ),
    )
}
