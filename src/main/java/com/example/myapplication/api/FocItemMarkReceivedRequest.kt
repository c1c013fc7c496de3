/*
 * Body for marking one item of a FOC order as received; item_id is an Int while foc_order_id is a
 * String, and username is optional.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class FocItemMarkReceivedRequest(
    @SerializedName("employee_id")
    val employeeId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("foc_order_id")
    val focOrderId: String,
    @SerializedName("item_id")
    val itemId: Int,
    @SerializedName("username")
    val username: String? = null
)
