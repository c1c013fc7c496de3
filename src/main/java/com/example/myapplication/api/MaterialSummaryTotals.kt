/*
 * Holds the aggregate quantity counts found under "totals" in a material summary reply.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Each count defaults to zero, and snake_case JSON keys map to camelCase properties, for example
 * "incoming_foc_qty" to incomingFocQty.
 */
data class MaterialSummaryTotals(
    @SerializedName("items") val items: Int = 0,
    @SerializedName("disp_qty") val dispQty: Int = 0,
    @SerializedName("foc_qty") val focQty: Int = 0,
    @SerializedName("total_qty") val totalQty: Int = 0,
    @SerializedName("incoming_disp_qty") val incomingDispQty: Int = 0,
    @SerializedName("incoming_foc_qty") val incomingFocQty: Int = 0
)
