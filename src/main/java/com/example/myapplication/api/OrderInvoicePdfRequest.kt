package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** The order's invoice as a PDF; receive_copy asks for the copy the customer signs and seals on delivery. */
data class OrderInvoicePdfRequest(
    @SerializedName("employee_id")  val employeeId: String,
    @SerializedName("token")        val token: String,
    @SerializedName("order_id")     val orderId: String,
    @SerializedName("receive_copy") val receiveCopy: Boolean
)
