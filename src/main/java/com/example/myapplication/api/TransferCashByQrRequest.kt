/*
 * Holds the employee ID, token and receiver transfer token for a QR cash transfer. deviceInfo
 * defaults to null, and Gson's default settings leave null fields out.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class TransferCashByQrRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("receiver_transfer_token") val receiverTransferToken: String,
    @SerializedName("device_info") val deviceInfo: String? = null
)
