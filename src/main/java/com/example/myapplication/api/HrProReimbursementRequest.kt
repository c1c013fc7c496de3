package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

// Reimbursement API
data class HrProReimbursementRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("expense_date") val expenseDate: String,
    @SerializedName("category") val category: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("description") val description: String
)
