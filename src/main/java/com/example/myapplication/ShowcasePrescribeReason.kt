/*
 * Pairs a title with a subtitle, both plain strings, for one showcase prescribe reason.
 */
package com.example.myapplication

data class ShowcasePrescribeReason(
    val title: String,
    val subtitle: String
)
