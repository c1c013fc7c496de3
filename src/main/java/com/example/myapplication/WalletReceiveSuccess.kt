/*
 * Groups a received amount, sender name and id, and cheque count and amount; visible only within
 * this file.
 */
package com.example.myapplication

private data class WalletReceiveSuccess(
    val amount: Double,
    val fromName: String,
    val fromId: String,
    val chequeCount: Int,
    val chequeAmount: Double
)
