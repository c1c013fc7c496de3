/*
 * Gson-serialized request body naming the employee, their token and the announcement to mark as
 * read.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class AnnouncementMarkReadRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("announcement_id") val announcementId: Int
)
