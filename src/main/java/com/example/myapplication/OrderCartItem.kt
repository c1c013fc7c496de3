/*
 * Holds one cart line: the product, how many, its unit price and its tax percentage.
 */
package com.example.myapplication

import com.example.myapplication.api.OrderProductSearchItemDto

data class OrderCartItem(
  val product: OrderProductSearchItemDto,
  val quantity: Int,
  val unitPrice: Double,
  val taxPercent: Double,
)
