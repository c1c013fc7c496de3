/*
 * One sample-cart line: a stock item, sample type, entered quantity with unit, and base quantity.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.EmployeeSampleItemDto

internal data class SampleCartEntry(
    val item: EmployeeSampleItemDto,
    val sampleType: String,
    val enteredQty: Int,
    val unit: String,
    val baseQty: Int,
) {
    /**
     * Product IDs must match exactly, while batch, name and category match ignoring case.
     */
    fun sameStock(other: EmployeeSampleItemDto): Boolean =
        item.productId == other.productId &&
            item.batchNo.equals(other.batchNo, ignoreCase = true) &&
            item.productName.equals(other.productName, ignoreCase = true) &&
            item.materialCategory.equals(other.materialCategory, ignoreCase = true)
}
