package com.example.myapplication.api

/**
 * Nothing in the app calls this endpoint yet, so the class carries no fields.
 */
class CreateUpiQrPaymentRequest
