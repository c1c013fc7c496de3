package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson uses the no-arg constructor; an absent leave_balances arrives empty.
 */
data class HrProLeaveBalanceResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("leave_balances")
    val leaveBalances: List<HrProLeaveBalanceItem> = emptyList()
)
