/*
 * Callback that writes each given tile id into a non-null selectedTileId state.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

private class TileSelector4(val selectedTileId: MutableState<String>) : (String) -> Unit {
    override fun invoke(tileId: String) {
        selectedTileId.value = tileId
    }

}
