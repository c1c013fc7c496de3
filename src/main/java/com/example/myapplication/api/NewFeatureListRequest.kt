package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Request body for the new-features list, capped at limit entries.
 */
data class NewFeatureListRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("limit") val limit: Int
)
