/*
 * Callable action that writes its order's focOrderId into the shared state and replaces any
 * earlier value.
 */
package com.example.myapplication.ui

import androidx.compose.runtime.MutableState

import com.example.myapplication.api.FocOrderEntry

internal class OpenOrderAction(
    private val order: FocOrderEntry,
    private val openOrderIdState: MutableState<String?>
) : Function0<Unit> {
    /**
     * invoke and openOrder do the same thing.
     */
    override fun invoke() {
        openOrder()
    }

    fun openOrder() {
        openOrderIdState.value = order.focOrderId
    }
}
