/*
 * Holds the JSON body of a handover request for one FOC order, with keys fixed by @SerializedName.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class FocHandoverRequest(
    @SerializedName("employee_id")
    val employeeId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("foc_order_id")
    val focOrderId: String,
    @SerializedName("notes")
    val notes: String? = null
)
