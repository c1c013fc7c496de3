/*
 * Models the JSON reply of the product-return API, with Gson filling each property from the key
 * named in its annotation.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key leaves false, an empty string, an empty list or
 * null. The JSON key return is read into salesReturn.
 */
data class ProductReturnResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("date_key") val dateKey: String = "",
    @SerializedName("date_label") val dateLabel: String = "",
    @SerializedName("returns") val returns: List<ProductReturnListItem> = emptyList(),
    @SerializedName("rows") val rows: List<ProductReturnInvoiceHit> = emptyList(),
    @SerializedName("invoice") val invoice: ProductReturnInvoice? = null,
    @SerializedName("reasons") val reasons: List<ProductReturnOption> = emptyList(),
    @SerializedName("quality") val quality: List<ProductReturnOption> = emptyList(),
    @SerializedName("return") val salesReturn: ProductReturnDetail? = null
)
