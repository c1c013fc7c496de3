/*
 * Immutable holder for one product's detail view, where prices, stock and expiry are plain
 * strings, and imageUrl and description default to null and empty when omitted.
 */
package com.example.myapplication

import androidx.compose.ui.graphics.Color

data class ShowcaseDetailProduct(
    val id: Int,
    val name: String,
    val info: String,
    val category: String,
    val badge: String,
    val mrp: String,
    val pts: String,
    val ptr: String,
    val stock: String,
    val expiry: String,
    val standardDose: String,
    val duration: String,
    val tabDotColor: Color,
    val keyHighlights: List<ShowcaseHighlight>,
    val indications: List<String>,
    val whyPrescribe: List<ShowcasePrescribeReason>,
    val imageUrl: String? = null,
    val description: String = "",
)
