package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The employee's leave, regularization and reimbursement applications with their status, newest first.
 */
data class HrProApplicationStatusResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("applications") val applications: List<HrProApplicationStatusItem> = emptyList()
)
