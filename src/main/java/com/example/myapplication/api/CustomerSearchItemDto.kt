package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * A customer picked for an order or payment. Only id and customerName are always present.
 */
data class CustomerSearchItemDto(
    @SerializedName("id") val id: Int,
    @SerializedName("customer_id") val customerId: String? = null,
    @SerializedName("customer_name") val customerName: String,
    @SerializedName("customer_type") val customerType: String? = null,
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("dl_no") val dlNo: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("gstin") val gstin: String? = null,
    @SerializedName("credit_balance") val creditBalance: String? = null,
    @SerializedName("pincode") val pincode: String? = null
)
