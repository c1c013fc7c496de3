/*
 * Wraps a date key as a no-argument callback that passes it to onPickDate.
 */
package com.example.myapplication.ui

internal class DatePickAction(
    private val onPickDate: (String?) -> Unit,
    private val key: String,
) : () -> Unit {
    override fun invoke() {
        onPickDate(key)
    }
}
