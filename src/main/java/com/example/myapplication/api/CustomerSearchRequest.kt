package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Request body for the customer search.
 */
data class CustomerSearchRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("q") val query: String,
    @SerializedName("limit") val limit: Int = 10
)
