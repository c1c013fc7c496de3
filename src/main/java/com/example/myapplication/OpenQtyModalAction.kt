/*
 * A no-argument callback that passes the captured product, the focus manager, and the error and
 * modal-product states to openQtyModal.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.example.myapplication.api.OrderProductSearchItemDto

internal class OpenQtyModalAction(
  private val product: OrderProductSearchItemDto,
  private val focusManager: FocusManager,
  private val orderErrorState: MutableState<String?>,
  private val qtyModalProductState: MutableState<OrderProductSearchItemDto?>,
) : () -> Unit {
  override fun invoke() {
    // All four values are fixed at construction, so every call works on the same product and the
    // same shared state.
    openQtyModal(focusManager, orderErrorState, qtyModalProductState, product)
  }
}
