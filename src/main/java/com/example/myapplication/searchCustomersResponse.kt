package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CustomerSearchRequest
import com.example.myapplication.api.CustomerSearchResponse

/**
 * Requests at most 10 customers matching q, sent with this employee's id and session token.
 */
private suspend fun searchCustomersResponse(employeeId: String, sessionToken: String, q: String): CustomerSearchResponse =
    AuthService.api.searchCustomers(
        CustomerSearchRequest(
            employeeId = employeeId,
            sessionToken = sessionToken,
            q = q,
            limit = 10,
        ),
    )
