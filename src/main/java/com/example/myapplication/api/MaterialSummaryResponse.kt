/*
 * Models the JSON reply of a material summary call: a success flag, an optional message, aggregate
 * totals and per-item rows.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a reply missing any key still gives zeroed totals and an empty
 * item list.
 */
data class MaterialSummaryResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("totals") val totals: MaterialSummaryTotals = MaterialSummaryTotals(),
    @SerializedName("items") val items: List<MaterialSummaryItemDto> = emptyList()
)
