/*
 * Renders the list entry at a given index as an AnnouncementCard, so an instance can serve as item
 * content for a lazy list built over a raw item list. The card's click handler is an
 * AnnouncementMarkReadClick built from the item, the shared coroutine scope, employeeId, token and
 * itemsState.
 */
package com.example.myapplication

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.myapplication.api.AnnouncementItem

import kotlinx.coroutines.CoroutineScope

// One announcement card in the list.
class AnnouncementItemContent(
    private val items: List<*>,
    private val coroutineScope: CoroutineScope,
    private val employeeId: String,
    private val token: String,
    private val itemsState: MutableState<List<AnnouncementItem>>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The element at index must be an AnnouncementItem, or this cast throws.
        val item = items[index] as AnnouncementItem
        // The index comes from the lazy list and must be within items, or the lookup throws before
        // the cast is reached.
        AnnouncementCard(
            item = item,
            onClick = remember(coroutineScope, employeeId, token, item) {
                // A new handler is built only when the scope, employeeId, token or item changes;
                // otherwise the one from the previous composition is reused.
                AnnouncementMarkReadClick(item, coroutineScope, employeeId, token, itemsState)
            }
        )
    }
}
