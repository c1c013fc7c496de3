/*
 * Renders one product search result as a card in a lazy list, picked by its index. For each
 * product it works out the unit price for the selected customer's type, the line tax percent,
 * whether the product is already in the cart and a stock colour. It passes these and the shared
 * order states to OrderProductDetails. Only in-stock products are clickable; a click runs an
 * OrderProductClick built from the product, the focus manager and the error and quantity-modal
 * states.
 */
package com.example.myapplication

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.CustomerSearchItemDto
import com.example.myapplication.api.OrderProductSearchItemDto
import com.example.myapplication.api.OrderProductSearchResponse
import com.example.myapplication.ui.theme.dividerColor

internal class OrderProductSearchItemContent(
    private val items: List<OrderProductSearchItemDto>,
    private val focusManager: FocusManager,
    private val selectedCustomerState: MutableState<CustomerSearchItemDto?>,
    private val cartItemsState: MutableState<List<OrderCartItem>>,
    private val taxTypeState: MutableState<String>,
    private val orderErrorState: MutableState<String?>,
    private val qtyModalProductState: MutableState<OrderProductSearchItemDto?>,
    private val productResultsState: MutableState<OrderProductSearchResponse?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val product = items[index]
        val customer = selectedCustomerState.value
        // With no customer selected, a null customer type is passed to the price lookup.
        val unitPrice = orderScreenResolveUnitPrice(product, customer?.customerType)
        val cartItems = cartItemsState.value
        // Cart lines are matched by product id, so the product counts as in the cart if any line
        // holds the same id.
        val inCart = cartItems.any { it.product.id == product.id }
        // A missing MRP is treated as 0.0.
        val mrp = product.mrp ?: 0.0
        val taxPercent = orderScreenLineTaxPercent(taxTypeState, product)
        val inStock = product.stock > 0
        // Stock of zero or less is red, under 50 is orange and 50 or more is green; for example, a
        // stock of 30 gives orange.
        val stockColor = when {
            product.stock <= 0 -> Color(0xFFC62828)
            product.stock < 50 -> Color(0xFFEF6C00)
            else -> Color(0xFF0B6B3A)
        }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    if (inStock) Color(0xFF730355).copy(alpha = 0.35f) else dividerColor,
                    RoundedCornerShape(16.dp),
                )
                .clickable(
                    enabled = inStock,
                    onClick = remember(product, focusManager) {
                        OrderProductClick(product, focusManager, orderErrorState, qtyModalProductState)
                    },
                ),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            OrderProductDetails(inStock, product, mrp, inCart, productResultsState, stockColor, unitPrice, focusManager, taxPercent, orderErrorState, qtyModalProductState)
        }
    }
}
