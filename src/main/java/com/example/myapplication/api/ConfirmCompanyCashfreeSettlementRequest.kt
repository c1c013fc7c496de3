/*
 * Pairs an employee id and token with a settlement id and its Cashfree order id, all as non-null
 * strings.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ConfirmCompanyCashfreeSettlementRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("settlement_id") val settlementId: String,
    @SerializedName("cashfree_order_id") val cashfreeOrderId: String
)
