package com.example.myapplication

import com.example.myapplication.api.MonthlySalesTrend

/**
 * Works like TodaySalesItemKey but returns the item's content type. An index outside items throws.
 */
class TodaySalesItemContentType(
    private val contentType: (MonthlySalesTrend) -> Any?,
    private val items: List<MonthlySalesTrend>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
