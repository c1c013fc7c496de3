/*
 * Gson reads a reimbursement result here: a success flag, plus a message and a reimbursement_id
 * that are nullable and default to null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class HrProReimbursementResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("reimbursement_id") val reimbursementId: Int? = null
)
