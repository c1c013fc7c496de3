/*
 * Holds one row of cash transfer history: its direction, amount, sender and receiver names and
 * IDs, date-time text and transfer ID. Status defaults to "COMPLETED" and entryType to "transfer",
 * while the cheque, bank, customer and approval fields default to empty strings.
 */
package com.example.myapplication

data class CashTransferHistoryUiItem(
    val direction: TransferDirection,
    val amount: Double,
    val fromName: String,
    val fromId: String,
    val toName: String,
    val toId: String,
    val transferDateTime: String,
    val transferId: String,
    val status: String = "COMPLETED",
    val entryType: String = "transfer",
    val chequeNumber: String = "",
    val bankName: String = "",
    val customerName: String = "",
    val approvalStatus: String = ""
)
