/*
 * When invoked, writes its captured product into the shared selection state and replaces any
 * earlier selection.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

import com.example.myapplication.api.ProductRateSearchItemDto

internal class RateSelectProductAction(
    private val product: ProductRateSearchItemDto,
    private val selectedState: MutableState<ProductRateSearchItemDto?>,
) : () -> Unit {
    override fun invoke() {
        selectedState.value = product
    }
}
