/*
 * Asks the auth API to search order products that match the query for the given customer. It sends
 * the employee id and session token and caps the results at 15.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.OrderProductSearchRequest
import com.example.myapplication.api.OrderProductSearchResponse

internal suspend fun searchOrderProducts(
    employeeId: String,
    sessionToken: String,
    query: String,
    customerId: String,
): OrderProductSearchResponse =
    AuthService.api.searchOrderProducts(
        OrderProductSearchRequest(
            employeeId = employeeId,
            token = sessionToken,
            query = query,
            limit = 15,
            customerId = customerId,
        ),
    )
