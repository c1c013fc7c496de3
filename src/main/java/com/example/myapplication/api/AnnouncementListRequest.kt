/*
 * Request body with the employee id and token; limit is sent as 30 unless the caller passes
 * another value.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class AnnouncementListRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("limit") val limit: Int = 30
)
