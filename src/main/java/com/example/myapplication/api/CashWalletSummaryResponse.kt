package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Balances and cheque counts are nullable: a key the server leaves out reads as null, not zero.
 */
data class CashWalletSummaryResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("cash_wallet_gross_balance") val cashWalletGrossBalance: Double? = null,
    @SerializedName("cash_wallet_balance") val cashWalletBalance: Double? = null,
    @SerializedName("pending_cheque_count") val pendingChequeCount: Int? = null,
    @SerializedName("pending_cheque_amount") val pendingChequeAmount: Double? = null,
    @SerializedName("held_cheque_count") val heldChequeCount: Int? = null,
    @SerializedName("held_cheque_amount") val heldChequeAmount: Double? = null
)
