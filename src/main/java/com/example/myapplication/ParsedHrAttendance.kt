/*
 * One attendance entry: a date as year, month and day, with status and optional remarks.
 */
package com.example.myapplication

internal data class ParsedHrAttendance(
    val year: Int,
    val month: Int,
    val day: Int,
    val status: String,
    val remarks: String?
)
