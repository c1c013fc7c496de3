/*
 * Orders strings by their lowercased forms, so "Ab" and "aB" compare as 0.
 */
package com.example.myapplication

internal class LowercaseComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        return compareValues(a.lowercase(), b.lowercase())
    }
}
