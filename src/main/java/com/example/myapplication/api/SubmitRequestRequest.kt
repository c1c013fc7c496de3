/*
 * JSON body for submitting a request; all five fields are required, each mapped to its snake_case
 * key by Gson's SerializedName.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class SubmitRequestRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("request_type") val requestType: String,
    @SerializedName("subject") val subject: String,
    @SerializedName("description") val description: String
)
