/*
 * Sends a customer search query with the employee credentials and returns the server's response.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CustomerSearchRequest
import com.example.myapplication.api.CustomerSearchResponse

suspend fun fetchCustomerSearch(
    employeeId: String,
    token: String,
    query: String
): CustomerSearchResponse {
    // The limit is fixed at 10 here, so callers cannot change it.
    val requestBody = CustomerSearchRequest(
        employeeId = employeeId,
        token = token,
        query = query,
        limit = 10
    )
    return AuthService.api.searchCustomers(requestBody)
}
