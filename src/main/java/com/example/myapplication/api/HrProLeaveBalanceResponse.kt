package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * success has no default, so Gson skips the constructor; an absent leave_balances arrives null.
 */
data class HrProLeaveBalanceResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("leave_balances")
    val leaveBalances: List<HrProLeaveBalanceItem> = emptyList()
)
