package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Request to fetch cash transfer history for an employee
 */
data class CashTransferHistoryRequest(
    @SerializedName("employee_id")
    val employeeId: String,

    @SerializedName("token")
    val token: String,

    @SerializedName("limit")
    val limit: Int = 100,  // Fetch up to 100 transfers by default

    @SerializedName("date_from")
    val dateFrom: String? = null,  // Optional: filter from date

    @SerializedName("date_to")
    val dateTo: String? = null     // Optional: filter to date
)
