/*
 * Holds the JSON body that asks for the payment status of one link, named by link_id.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class CheckLinkPaymentStatusRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("link_id") val linkId: String
)
