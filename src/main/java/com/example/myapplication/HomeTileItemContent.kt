/*
 * Draws one row of home tiles for a lazy-list index, passing in the current tile alpha and a
 * selection handler tied to the shared selected-tile state.
 */
package com.example.myapplication

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/** Renders one row of home tiles for the lazy list item at the given index. */
internal class HomeTileItemContent(
    private val items: List<List<DashboardTile>>,
    private val selectedTileId: MutableState<String?>,
    private val tileAlpha: State<Float>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the bounds of items, or this throws IndexOutOfBoundsException.
        val row = items[index]
        // Reading the alpha state here makes this item recompose whenever the alpha changes.
        val rowAlpha = tileAlpha.value
        // Keyed on the state object, so the same TileSelector instance is kept across
        // recompositions and HomeTileRow gets a stable onSelect.
        val onSelect = remember(selectedTileId) {
            TileSelector(selectedTileId = selectedTileId)
        }
        HomeTileRow(
            tiles = row,
            alpha = rowAlpha,
            onSelect = onSelect,
        )
    }
}
