/*
 * Renders one cart line as a bordered white card in a lazy list, picked by its index. It works out
 * the line total including tax and the scheme free quantity. It then passes these, with the shared
 * product-results, cart and quantity-edit states, to OrderCartItemDetails, which draws the card's
 * content.
 */
package com.example.myapplication

import androidx.compose.foundation.border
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
import com.example.myapplication.api.OrderProductSearchResponse
import com.example.myapplication.ui.theme.dividerColor

internal class OrderCartItemContent(
    private val items: List<OrderCartItem>,
    private val productResultsState: MutableState<OrderProductSearchResponse?>,
    private val cartItemsState: MutableState<List<OrderCartItem>>,
    private val qtyEditProductIdState: MutableState<Int?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val item = items[index]
        val baseAmount = item.unitPrice * item.quantity
        // taxPercent is a percentage, so 10.0 on a base of 200.0 gives 20.0 tax and a line total
        // of 220.0.
        val taxAmount = baseAmount * (item.taxPercent / 100.0)
        val lineAmountWithTax = baseAmount + taxAmount

        val freeQty = PackingUnits.schemeFreeQty(
            item.quantity,
            item.product.lot,
            item.product.lotOn
        )

        val mainHierLine = orderScreenProductHier(item.product, item.quantity)
        // The free-goods line is built only for a positive free quantity; otherwise null is passed
        // on and no free line is shown.
        val freeHierLine = if (freeQty > 0) orderScreenProductHier(item.product, freeQty) else null

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, dividerColor, RoundedCornerShape(16.dp)),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            // The line total passed here already includes tax.
            OrderCartItemDetails(item, freeHierLine, productResultsState, cartItemsState, mainHierLine, qtyEditProductIdState, lineAmountWithTax)
        }
    }
}
