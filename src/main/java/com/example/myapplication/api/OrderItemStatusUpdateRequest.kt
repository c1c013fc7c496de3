package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Built positionally: the item is named by product and batch within the order.
 */
data class OrderItemStatusUpdateRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("order_id") val orderId: String,
    @SerializedName("product_name") val productName: String,
    @SerializedName("batch_no") val batchNo: String?,
    @SerializedName("status") val status: String
)
