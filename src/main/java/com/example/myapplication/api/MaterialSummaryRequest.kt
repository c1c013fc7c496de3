/*
 * Request body that sends employee_id and token, plus an optional q.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The caller must supply employeeId and token, while q defaults to null.
 */
data class MaterialSummaryRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("q") val q: String? = null
)
