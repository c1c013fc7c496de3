/*
 * Maps a lazy-list index to the key of the trend at that index.
 */
package com.example.myapplication

import com.example.myapplication.api.MonthlySalesTrend

class SalesTrendItemKey(private val key: (MonthlySalesTrend) -> Any, private val items: List<MonthlySalesTrend>) : (Int) -> Any {
    /**
     * An index outside items throws before key is called.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
