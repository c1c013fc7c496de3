package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * GSTIN/DL is optional.
 */
data class RegisterCustomerRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("customer_name") val customerName: String,
    @SerializedName("email") val email: String = "",
    @SerializedName("mobile_no") val mobileNo: String,
    @SerializedName("address") val address: String,
    @SerializedName("city") val city: String,
    @SerializedName("state") val state: String,
    @SerializedName("pincode") val pinCode: String,
    @SerializedName("customer_type") val customerType: String,
    @SerializedName("dl_no") val dlNo: String? = null,
    @SerializedName("gstin") val gstNumber: String? = null,
    @SerializedName("geolocation") val geolocation: String,
    @SerializedName("confirm_update") val confirmUpdate: Boolean = false,
    @SerializedName("existing_customer_id") val existingCustomerId: Int? = null,
    @SerializedName("status") val status: String = "Active",
    @SerializedName("remarks") val remarks: String = ""
)
