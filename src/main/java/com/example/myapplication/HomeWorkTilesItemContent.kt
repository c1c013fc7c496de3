/*
 * Renders one lazy-list row of work tiles, following the update-tile row's pattern. It adds a set
 * of tile ids to highlight, taken from a wallet flag. Counts and the flag are read on each
 * composition, so changes to them recompose the row.
 */
package com.example.myapplication

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

class HomeWorkTilesItemContent(
    private val items: List<Any>,
    private val selectedTileIdState: MutableState<String?>,
    private val tileAlphaState: State<Float>,
    private val materialUnreceivedCountState: MutableIntState,
    private val paymentDueUnpaidCountState: MutableIntState,
    private val walletNeedsBellState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val tiles = items[i] as List<DashboardTile>
        val alpha = readTileAlpha(tileAlphaState)
        // Badge counts keyed by tile id
        val badges = mapOf(
            "material_summary" to materialUnreceivedCountState.intValue,
            "payment_due" to paymentDueUnpaidCountState.intValue
        )
        // A true flag gives setOf("drawer"), and false gives an empty set. So only the drawer tile
        // can ever be marked as needing attention.
        val needsAttentionTileIds = readWalletNeedsBell(walletNeedsBellState).takeIf { it }?.let { setOf("drawer") } ?: emptySet<String>()
        // Remembered per state object, so recomposition does not create a new selector.
        val onSelect = remember(selectedTileIdState) { TileSelector(selectedTileIdState) }
        HomeTileRow(
            tiles = tiles,
            alpha = alpha,
            onSelect = onSelect,
            badges = badges,
            needsAttentionTileIds = needsAttentionTileIds
        )
    }
}
