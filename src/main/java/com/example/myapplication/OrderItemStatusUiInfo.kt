package com.example.myapplication

import androidx.compose.ui.graphics.Color

/**
 * Status colors for an order item; private, so only this file builds it.
 */
private data class OrderItemStatusUiInfo(
    val accentColor: Color,
    val bgColor: Color,
    val textColor: Color
)
