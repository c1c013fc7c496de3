/*
 * Holds a labelled policy entry whose PDF URL is optional and defaults to null.
 */
package com.example.myapplication

internal data class HrPolicyOption(
    val label: String,
    val pdfUrl: String? = null
)
