/*
 * Exposes formatMoneyFull as a singleton function value from Double to String.
 */
package com.example.myapplication

internal object FormatMoneyFull : (Double) -> String {
    override fun invoke(value: Double): String = formatMoneyFull(value)
}
