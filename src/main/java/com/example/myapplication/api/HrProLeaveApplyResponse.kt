package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * requiresConfirmation asks the user to accept a deduction before applying again. success has no default, so Gson bypasses the constructor; an absent leave_balances arrives null.
 */
data class HrProLeaveApplyResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("requires_confirmation") val requiresConfirmation: Boolean = false,
    @SerializedName("leave_balances") val leaveBalances: List<HrProLeaveBalanceItem> = emptyList()
)
