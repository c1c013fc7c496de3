package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CustomerSearchRequest

/**
 * Asks for at most 10 matches, and q is sent unchanged.
 */
suspend fun fetchCustomerSearch(
    employeeId: String,
    token: String,
    q: String
) = AuthService.api.searchCustomers(
    CustomerSearchRequest(
        employee_id = employeeId,
        token = token,
        q = q,
        limit = 10
    )
)
