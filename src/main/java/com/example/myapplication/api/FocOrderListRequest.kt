/*
 * Request body asking for an employee's FOC orders, sent with a token and optionally narrowed by
 * status or financial year.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class FocOrderListRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("status_filter") val statusFilter: String? = null,
    @SerializedName("financial_year") val financialYear: String? = null
)
