package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Built positionally: blocks or unblocks one batch of a product for FOC use.
 */
data class FocUsageBlockToggleRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("product_id") val productId: Int,
    @SerializedName("batch_no") val batchNo: String,
    @SerializedName("block") val block: Boolean
)
