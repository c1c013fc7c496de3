package com.example.myapplication

/**
 * Private top-level enum, so only code in this file can use it.
 */
private enum class TransferDirection { SENT, RECEIVED }
