/*
 * Works like OpenQtyModalAction: a no-argument callback that passes the captured product, the
 * focus manager and both states to openQtyModal.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.example.myapplication.api.OrderProductSearchItemDto

internal class OpenQtyModalNestedAction(
  private val product: OrderProductSearchItemDto,
  private val focusManager: FocusManager,
  private val orderErrorState: MutableState<String?>,
  private val qtyModalProductState: MutableState<OrderProductSearchItemDto?>,
) : () -> Unit {
  override fun invoke() {
    // Arguments follow openQtyModal's order: focus manager, error state, modal-product state, then
    // product.
    openQtyModal(focusManager, orderErrorState, qtyModalProductState, product)
  }
}
