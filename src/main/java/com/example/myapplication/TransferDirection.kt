package com.example.myapplication

/**
 * The direction of a wallet transfer as the employee sees it.
 */
enum class TransferDirection { SENT, RECEIVED }
