/*
 * Order list request body: employee id and token are required, while date key and status filter
 * default to null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class OrderListRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("date_key") val dateKey: String? = null,
    @SerializedName("status_filter") val statusFilter: String? = null
)
