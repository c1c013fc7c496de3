package com.example.myapplication

import com.example.myapplication.api.MonthlySalesTrend

/**
 * Works like SalesTrendItemKey but returns the item's content type. An index outside items throws.
 */
class SalesTrendItemContentType(
    private val contentType: (MonthlySalesTrend) -> Any?,
    private val items: List<MonthlySalesTrend>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
