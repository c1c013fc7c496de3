package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Request body for listing entries; limit defaults to 25, and a null statusFilter is left out by
 * Gson's default serialization.
 */
data class ComplaintSuggestionListRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("limit") val limit: Int = 25,
    @SerializedName("status_filter") val statusFilter: String? = null
)
