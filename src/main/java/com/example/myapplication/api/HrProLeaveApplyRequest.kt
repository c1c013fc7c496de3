package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Request body for a leave application; deductionConfirmed is true once the user accepted a salary deduction.
 */
data class HrProLeaveApplyRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("leave_type") val leaveType: String,
    @SerializedName("from_date") val fromDate: String,
    @SerializedName("to_date") val toDate: String,
    @SerializedName("reason") val reason: String,
    @SerializedName("deduction_confirmed") val deductionConfirmed: Boolean
)
