/*
 * Holds one leave type's balance, which Gson reads from the leave_balances list of a leave-balance
 * response by its snake_case keys.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * leaveTypeName has no default, so this class has no no-arg constructor.
 */
data class HrProLeaveBalanceItem(
    @SerializedName("leave_type_name")
    val leaveTypeName: String,
    @SerializedName("entitled_days")
    val entitledDays: Int = 0,
    @SerializedName("carry_forward_days")
    val carryForwardDays: Int = 0,
    @SerializedName("used_days")
    val usedDays: Int = 0,
    @SerializedName("remaining_days")
    val remainingDays: Int = 0
)
