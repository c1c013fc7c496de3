package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The employee's wallet history, newest first.
 */
data class CashTransferHistoryResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("transfers") val transfers: List<CashTransferHistoryItem> = emptyList()
)
