/*
 * A no-argument callback that passes updateCartQuantity the product id and the captured quantity
 * minus one, so 3 becomes 2.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal class DecreaseLineQuantityAction(
  private val line: OrderCartItem,
  private val cartItemsState: MutableState<List<OrderCartItem>>,
) : () -> Unit {
  override fun invoke() {
    updateCartQuantity(cartItemsState, line.product.id, line.quantity - 1)
  }
}
