/*
 * Builds a MonthlySalesRequest from the employee id, token and month count, sends it through
 * AuthService.api and returns its TodaySalesResponse.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.MonthlySalesRequest
import com.example.myapplication.api.TodaySalesResponse

suspend fun fetchMonthlySales(
    employeeId: String,
    token: String,
    monthsBack: Int
): TodaySalesResponse =
    AuthService.api.getMonthlySales(
        MonthlySalesRequest(
            employeeId = employeeId,
            token = token,
            monthsBack = monthsBack
        )
    )
