package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** One application: its type (Leave, Regularization, Reimbursement), what it asks for, when, and its status. */
data class HrProApplicationStatusItem(
    @SerializedName("application_type") val applicationType: String,
    @SerializedName("title") val title: String,
    @SerializedName("details") val details: String? = null,
    @SerializedName("applied_at") val appliedAt: String? = null,
    @SerializedName("status") val status: String,
    @SerializedName("remarks") val remarks: String? = null
)
