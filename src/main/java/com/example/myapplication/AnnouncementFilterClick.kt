/*
 * Click handler that selects one announcement filter by writing it into shared state.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

private class AnnouncementFilterClick(
    private val filter: String,
    private val selectedFilter: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedFilter.value = filter
    }
}
