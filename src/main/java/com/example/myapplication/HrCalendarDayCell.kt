/*
 * Holds one HR calendar day: its day number, status text and optional remarks.
 */
package com.example.myapplication

internal data class HrCalendarDayCell(
    val dayNumber: Int,
    val status: String,
    val remarks: String?
)
