package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Built positionally from the cart. The totals are sent as given, not recomputed from items.
 */
data class SubmitOrderRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("customer_id") val customerId: String,
    @SerializedName("customer_row_id") val customerRowId: Int,
    @SerializedName("customer_name") val customerName: String,
    @SerializedName("customer_type") val customerType: String,
    @SerializedName("employee_name") val employeeName: String,
    @SerializedName("items") val items: List<SubmitOrderLineItem>,
    @SerializedName("subtotal") val subtotal: Double,
    @SerializedName("tax_total") val taxTotal: Double,
    @SerializedName("grand_total") val grandTotal: Double
)
