/*
 * Renders one lazy-list row by casting the indexed item to a product DTO and showing its card with
 * the current results and a selection action.
 */
package com.example.myapplication

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.myapplication.api.ProductRateSearchItemDto

internal class RateItemContent(
    private val items: List<Any?>,
    private val resultsState: MutableState<List<ProductRateSearchItemDto>>,
    private val selectedState: MutableState<ProductRateSearchItemDto?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the item at this index is not a ProductRateSearchItemDto.
        val item = items[index] as ProductRateSearchItemDto
        // Reading the state value here makes the row recompose when the results list changes.
        val items = resultsState.value
        // Keyed on item, so the same action is reused across recompositions until the item
        // changes.
        val onSelectProduct = remember(item) {
            RateSelectProductAction(item, selectedState)
        }
        RateSearchResultCard(item, items, onSelectProduct)
    }
}
