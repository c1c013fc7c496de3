package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every field but success may be absent from the reply. Every parameter has a default, so Gson
 * uses the no-arg constructor and a missing cheque_handovers key reads as an empty list.
 */
data class TransferCashByQrResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("transfer_id") val transferId: String? = null,
    @SerializedName("transfer_datetime_ist") val transferDatetimeIst: String? = null,

    @SerializedName("from_employee_id") val fromEmployeeId: String? = null,
    @SerializedName("to_employee_id") val toEmployeeId: String? = null,
    @SerializedName("receiver_name") val receiverName: String? = null,

    @SerializedName("transferred_amount") val transferredAmount: Double? = null,

    @SerializedName("cheque_handover_count") val chequeHandoverCount: Int? = null,
    @SerializedName("cheque_handover_amount") val chequeHandoverAmount: Double? = null,
    @SerializedName("cheque_handovers") val chequeHandovers: List<ChequeHandoverItem> = emptyList(),

    @SerializedName("sender_new_balance") val senderNewBalance: Double? = null,
    @SerializedName("receiver_new_balance") val receiverNewBalance: Double? = null
)
