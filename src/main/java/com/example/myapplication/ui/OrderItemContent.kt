/*
 * Draws one order row: it finds the order by index and hands it, with a remembered open action, to
 * MolOrderCard.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.myapplication.api.FocOrderEntry

class OrderItemContent(
    private val items: List<FocOrderEntry>,
    private val openOrderIdState: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val order = items[index]
        // The click handler is remembered until the order changes
        val onOpen: Function0<Unit> = remember(order) {
            // All cards share openOrderIdState, so each click replaces the id set by the last one.
            OpenOrderAction(order, openOrderIdState)
        }
        MolOrderCard(order, onOpen)
    }
}
