/*
 * A no-argument callback that stores this line's product id in the shared edit-target state
 * through setQtyEditProductId.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal class EditLineQuantityAction(
  private val line: OrderCartItem,
  private val qtyEditProductIdState: MutableState<Int?>,
) : () -> Unit {
  override fun invoke() {
    setQtyEditProductId(qtyEditProductIdState, line.product.id)
  }
}
