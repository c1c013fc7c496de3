package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Request body for the employee's cash wallet summary.
 */
data class CashWalletSummaryRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String
)
