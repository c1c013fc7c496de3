/*
 * Fetches up to 50 showcase products for one employee by sending the stored employee id and token
 * to AuthService.api. The call is wrapped in runApiWithRetry, and its response is returned
 * unchanged.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ShowcaseProductsRequest
import com.example.myapplication.api.ShowcaseProductsResponse
import kotlinx.coroutines.CoroutineScope

// Loads showcase products for the employee, retrying the request via runApiWithRetry.
internal class ShowcaseProductsFetch(
    private val employeeId: String,
    private val token: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): ShowcaseProductsResponse {
        // Retry count and failure handling come entirely from runApiWithRetry.
        return runApiWithRetry {
            AuthService.api.getShowcaseProducts(
                ShowcaseProductsRequest(
                    employeeId = employeeId,
                    token = token,
                    limit = 50,
                ),
            )
        }
    }
}
