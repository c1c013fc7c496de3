/*
 * Models the JSON reply to a settlement confirmation, mapped by Gson through snake_case keys;
 * every field except success is nullable, so callers must handle absent values.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Amounts are Doubles, the payment time stays a raw string that is never parsed here, and the
 * three wallet figures are separate fields, none computed from another in this class.
 */
data class ConfirmCompanyCashfreeSettlementResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("settlement_id") val settlementId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("settlement_amount") val settlementAmount: Double? = null,
    @SerializedName("transaction_id") val transactionId: String? = null,
    @SerializedName("payment_datetime_ist") val paymentDatetimeIst: String? = null,
    @SerializedName("wallet_balance") val walletBalance: Double? = null,
    @SerializedName("locked_amount") val lockedAmount: Double? = null,
    @SerializedName("available_wallet_balance") val availableWalletBalance: Double? = null
)
