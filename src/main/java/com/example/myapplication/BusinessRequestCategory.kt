/*
 * Pairs a request type with a display label and three requirement flags, all false unless set.
 */
package com.example.myapplication

data class BusinessRequestCategory(
    val requestType: String,
    val label: String,
    val requiresAmount: Boolean = false,
    val requiresItemDetails: Boolean = false,
    val requiresQuantity: Boolean = false
)
