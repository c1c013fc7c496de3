package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** İş talebi alanlarıyla backend'e gönderilir. */
data class SubmitBusinessRequestRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("request_scope") val requestScope: String,
    @SerializedName("request_type") val requestType: String,
    @SerializedName("subject") val subject: String,
    @SerializedName("business_purpose") val businessPurpose: String,
    @SerializedName("item_details") val itemDetails: String? = null,
    @SerializedName("quantity") val quantity: Int? = null,
    @SerializedName("requested_amount") val requestedAmount: Double? = null
)
