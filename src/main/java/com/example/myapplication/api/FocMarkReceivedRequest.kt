/*
 * Body for marking a FOC order as received at order level; unlike the per-item request it has no
 * item_id, and username is optional.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class FocMarkReceivedRequest(
    @SerializedName("employee_id")
    val employeeId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("foc_order_id")
    val focOrderId: String,
    @SerializedName("username")
    val username: String? = null
)
