package com.example.myapplication

import androidx.compose.ui.graphics.Color

/**
 * Status colors for an order item, as the order detail shows them.
 */
internal data class OrderItemStatusUiInfo(
    val accentColor: Color,
    val bgColor: Color,
    val textColor: Color
)
