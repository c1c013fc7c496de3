/*
 * A no-argument callback that passes this line's product id and a quantity of 0 to
 * updateCartQuantity.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal class ClearLineQuantityAction(
  private val line: OrderCartItem,
  private val cartItemsState: MutableState<List<OrderCartItem>>,
) : () -> Unit {
  override fun invoke() {
    updateCartQuantity(cartItemsState, line.product.id, 0)
  }
}
