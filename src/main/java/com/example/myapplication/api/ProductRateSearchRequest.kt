/*
 * Request body for a product rate search, sending employee id, token, the query under key q, and a
 * limit defaulting to 20.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ProductRateSearchRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("q") val query: String,
    @SerializedName("limit") val limit: Int = 20
)
