/*
 * A no-argument callback that passes updateCartQuantity the product id and the captured quantity
 * plus one, so 3 becomes 4.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal class IncreaseLineQuantityAction(
  private val line: OrderCartItem,
  private val cartItemsState: MutableState<List<OrderCartItem>>,
) : () -> Unit {
  override fun invoke() {
    updateCartQuantity(cartItemsState, line.product.id, line.quantity + 1)
  }
}
