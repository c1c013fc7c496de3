package com.example.myapplication.api

/**
 * No caller reads this reply yet, so the class carries no fields; Gson fills nothing.
 */
class CashfreeCreateOrderResponse
