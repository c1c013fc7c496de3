/*
 * Orders monthly product sales from largest amount to smallest by swapping the operands of
 * compareTo.
 */
package com.example.myapplication

import com.example.myapplication.api.MonthlyProductSale

internal class SalesAmountDescendingComparator : Comparator<MonthlyProductSale> {
    override fun compare(a: MonthlyProductSale, b: MonthlyProductSale): Int {
        return b.amount.compareTo(a.amount)
    }
}
