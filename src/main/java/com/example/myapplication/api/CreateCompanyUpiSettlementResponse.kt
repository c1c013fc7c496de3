/*
 * Holds the JSON reply to a UPI settlement request, with Gson mapping its snake_case keys; besides
 * the wallet figures, it carries a checkout URL and Razorpay order and payment-link ids.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Only success must be present; every other field is nullable, and expiresAtIst stays a raw string
 * rather than a parsed time.
 */
data class CreateCompanyUpiSettlementResponse(
  @SerializedName("success")
  val success: Boolean,

  @SerializedName("message")
  val message: String? = null,

  @SerializedName("settlement_id")
  val settlementId: String? = null,

  @SerializedName("employee_id")
  val employeeId: String? = null,

  @SerializedName("status")
  val status: String? = null,

  @SerializedName("settlement_amount")
  val settlementAmount: Double? = null,

  @SerializedName("wallet_balance")
  val walletBalance: Double? = null,

  @SerializedName("locked_amount")
  val lockedAmount: Double? = null,

  @SerializedName("available_wallet_balance")
  val availableWalletBalance: Double? = null,

  @SerializedName("expires_at_ist")
  val expiresAtIst: String? = null,

  @SerializedName("checkout_url")
  val checkoutUrl: String? = null,

  @SerializedName("razorpay_order_id")
  val razorpayOrderId: String? = null,

  @SerializedName("razorpay_payment_link_id")
  val razorpayPaymentLinkId: String? = null
)
