/*
 * Carries a company UPI settlement status reply as Gson reads it, binding snake_case JSON keys to
 * camelCase properties; amounts are Doubles and the *_ist timestamps stay raw strings.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every property except success is nullable and defaults to null, so any absent key reads as null;
 * callers must null-check the balances before doing arithmetic on them.
 */
data class CompanyUpiSettlementStatusResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("settlement_id") val settlementId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("settlement_amount") val settlementAmount: Double? = null,
    @SerializedName("razorpay_order_id") val razorpayOrderId: String? = null,
    @SerializedName("razorpay_payment_id") val razorpayPaymentId: String? = null,
    @SerializedName("checkout_url") val checkoutUrl: String? = null,
    @SerializedName("failure_reason") val failureReason: String? = null,
    @SerializedName("created_at_ist") val createdAtIst: String? = null,
    @SerializedName("expires_at_ist") val expiresAtIst: String? = null,
    @SerializedName("paid_at_ist") val paidAtIst: String? = null,
    @SerializedName("wallet_balance") val walletBalance: Double? = null,
    @SerializedName("locked_amount") val lockedAmount: Double? = null,
    @SerializedName("available_wallet_balance") val availableWalletBalance: Double? = null
)
