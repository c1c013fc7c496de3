/*
 * Describes the JSON reply from creating a company settlement through Cashfree, with Gson mapping
 * its snake_case keys onto these properties.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Only success is non-nullable; every other field may be missing from the reply and then reads as
 * null, so each needs a null check before use.
 */
data class CreateCompanyCashfreeSettlementResponse(
  @SerializedName("success")
  val success: Boolean,

  @SerializedName("message")
  val message: String? = null,

  @SerializedName("settlement_id")
  val settlementId: String? = null,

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

  @SerializedName("cashfree_order_id")
  val cashfreeOrderId: String? = null,

  @SerializedName("payment_session_id")
  val paymentSessionId: String? = null,

  @SerializedName("cashfree_environment")
  val cashfreeEnvironment: String? = null
)
