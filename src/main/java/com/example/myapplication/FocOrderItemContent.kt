/*
 * Draws one entry of a lazy list as a full-width white card with rounded corners and light
 * elevation. An instance captures the list, an accent colour and three shared states. Compose
 * calls invoke with an index, and the entry at that index is cast to FocOrderItemDto. It is then
 * handed, with every captured value, to FocOrderItemCardContent.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.FocOrderDetailHeaderDto
import com.example.myapplication.api.FocOrderItemDto

internal class FocOrderItemContent(val items: List<Any>, val accent: Color,
    val orderHeader: MutableState<FocOrderDetailHeaderDto?>,
    val receivingItemId: MutableState<String?>,
    val confirmReceiveItem: MutableState<FocOrderItemDto?>) {
    /**
     * The LazyItemScope argument is only there to fit the item-content signature and is never
     * read.
     */
    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: LazyItemScope, index: Int) {
        // This cast throws ClassCastException if the entry at index is any other type.
        val item = items[index] as FocOrderItemDto
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        ) {
            // The states are passed on as the same holders, so writes made by the card content
            // reach whoever else observes them.
            FocOrderItemCardContent(
                accent = accent,
                item = item,
                orderHeader = orderHeader,
                receivingItemId = receivingItemId,
                confirmReceiveItem = confirmReceiveItem,
            )
        }
    }

}
