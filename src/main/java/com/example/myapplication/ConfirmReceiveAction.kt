/*
 * Zero-argument callback that, when invoked, stores its captured item in the shared
 * confirmReceiveItem state, replacing any earlier value.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.FocOrderItemDto

internal class ConfirmReceiveAction(val item: FocOrderItemDto, val confirmReceiveItem:
MutableState<FocOrderItemDto?>): () -> Unit
{
    override fun invoke() {
        confirmReceiveItem.value = item
    }

}
