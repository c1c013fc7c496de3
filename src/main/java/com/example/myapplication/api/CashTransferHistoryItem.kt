package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Represents a single cash transfer history record
 */
data class CashTransferHistoryItem(
    @SerializedName("transfer_id")
    val transferId: String = "",

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("amount")
    val amount: Double? = null,

    @SerializedName("transfer_datetime_ist")
    val transferDatetimeIst: String? = null,

    @SerializedName("transfer_amount")
    val transferAmount: Double? = null,

    @SerializedName("receive_amount")
    val receiveAmount: Double? = null,

    @SerializedName("transfer_date")
    val transferDate: String? = null,

    @SerializedName("receive_date")
    val receiveDate: String? = null,

    // Employee identification
    @SerializedName("from_employee_id")
    val fromEmployeeId: String? = null,

    @SerializedName("to_employee_id")
    val toEmployeeId: String? = null,

    @SerializedName("from_employee_name")
    val fromEmployeeName: String? = null,

    @SerializedName("to_employee_name")
    val toEmployeeName: String? = null,

    // Other fields
    @SerializedName("customer_id")
    val customerId: String? = null,

    @SerializedName("customer_name")
    val customerName: String? = null,

    @SerializedName("cheque_number")
    val chequeNumber: String? = null,

    @SerializedName("bank_name")
    val bankName: String? = null,

    @SerializedName("approval_status")
    val approvalStatus: String? = null,

    @SerializedName("wallet_transfer_id")
    val walletTransferId: String? = null,

    @SerializedName("payment_transaction_id")
    val paymentTransactionId: String? = null
)
