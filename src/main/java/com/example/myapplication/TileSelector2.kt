package com.example.myapplication

import androidx.compose.runtime.MutableState

internal class TileSelector2(val selectedTileId: MutableState<String?>) : (String) -> Unit {
    /**
     * Stores whatever id it is given, without checking that the tile exists.
     */
    override fun invoke(p1: String) {
        selectedTileId.value = p1
    }

}
