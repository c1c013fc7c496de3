/*
 * Renders one lazy-list row of update tiles. The entry at index i becomes a tile list, and
 * HomeTileRow gets an alpha read from shared state, two counts as badges, and a selector bound to
 * the selected-tile state.
 */
package com.example.myapplication

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

class HomeUpdateTilesItemContent(
    private val items: List<Any>,
    private val selectedTileIdState: MutableState<String?>,
    private val tileAlphaState: State<Float>,
    private val announcementUnreadCountState: MutableIntState,
    private val reminderTodayPendingCountState: MutableIntState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // An unchecked cast, so an entry that is not a tile list fails here at runtime.
        val tiles = items[i] as List<DashboardTile>
        val alpha = readTileAlpha(tileAlphaState)
        // Badge counts keyed by tile id
        val badges = mapOf(
            "notif_options" to announcementUnreadCountState.intValue,
            "favourites" to reminderTodayPendingCountState.intValue
        )
        // Keyed on the state object, so the same selector is reused across recompositions until a
        // different state is passed in.
        val onSelect = remember(selectedTileIdState) { TileSelector(selectedTileIdState) }
        HomeTileRow(
            tiles = tiles,
            alpha = alpha,
            onSelect = onSelect,
            badges = badges
        )
    }
}
