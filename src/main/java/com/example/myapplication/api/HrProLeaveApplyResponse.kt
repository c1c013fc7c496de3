package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * requiresConfirmation asks the user to accept a deduction before applying again. Every parameter has a default, so Gson uses the no-arg constructor; an absent leave_balances arrives empty.
 */
data class HrProLeaveApplyResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("requires_confirmation") val requiresConfirmation: Boolean = false,
    @SerializedName("leave_balances") val leaveBalances: List<HrProLeaveBalanceItem> = emptyList()
)
