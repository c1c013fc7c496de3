/*
 * Renders one lazy-list row by taking the monthly trend at the given index and showing it in a
 * SalesMonthBreakdownCard.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.MonthlySalesTrend

class SalesTrendItemContent(
    private val items: List<MonthlySalesTrend>,
    private val legend: List<SalesGroupChartLegend>,
    private val chartBarColors: List<Color>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so callers must pass indices within the list's bounds.
        val trend = items[index]
        // FormatMoneyFull is a singleton, so remember returns that same instance on every
        // recomposition.
        val formatMoney = remember { FormatMoneyFull }
        SalesMonthBreakdownCard(
            trend = trend,
            legend = legend,
            chartBarColors = chartBarColors,
            formatMoney = formatMoney,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 4.dp)
        )
    }
}
