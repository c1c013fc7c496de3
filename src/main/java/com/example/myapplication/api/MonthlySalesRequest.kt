/*
 * Request body asking for an employee's monthly sales, sent with a token.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * dateKey may stay null, and monthsBack is 6 unless the caller passes another value.
 */
data class MonthlySalesRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("date_key") val dateKey: String? = null,
    @SerializedName("months_back") val monthsBack: Int = 6
)
