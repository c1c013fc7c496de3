/*
 * Holds one batch row of a material summary read by Gson. It maps snake_case JSON keys to
 * properties and carries quantities, a stock label, and blocked and expired flags.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Gson leaves the default in place for any key missing from the
 * JSON.
 */
data class MaterialSummaryBatchDto(
    @SerializedName("batch_no") val batchNo: String = "",
    @SerializedName("expiration") val expiration: String = "",
    @SerializedName("disp_qty") val dispQty: Int = 0,
    @SerializedName("foc_qty") val focQty: Int = 0,
    @SerializedName("total_qty") val totalQty: Int = 0,
    @SerializedName("incoming_disp_qty") val incomingDispQty: Int = 0,
    @SerializedName("incoming_foc_qty") val incomingFocQty: Int = 0,
    @SerializedName("stock_label") val stockLabel: String = "",
    @SerializedName("usage_blocked") val usageBlocked: Boolean = false,
    @SerializedName("sale_blocked") val saleBlocked: Boolean = false,
    @SerializedName("expired") val expired: Boolean = false
)
