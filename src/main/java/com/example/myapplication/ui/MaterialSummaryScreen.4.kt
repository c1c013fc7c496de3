package com.example.myapplication.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Filter chip colours.
private val MsIndigo = Color(0xFF3730A3)   // All
private val MsDisp   = Color(0xFF0F766E)   // DISP
private val MsFoc    = Color(0xFFB45309)   // FOC

/**
 * Holds no state; the caller owns the selection and must pass the new value back. Tapping the
 * already active chip still calls onFilterChange with the same value.
 */
@Composable
private fun MsFilterBar(
    filter: MsStockFilter,
    onFilterChange: (MsStockFilter) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        listOf(
            Triple(MsStockFilter.All,  "All",  MsIndigo),
            Triple(MsStockFilter.Disp, "DISP", MsDisp),
            Triple(MsStockFilter.Foc,  "FOC",  MsFoc)
        ).forEach { (f, label, activeColor) ->
            val active = filter == f
            // Clip comes before background so the fill follows the pill, and clickable comes
            // before padding so the padding is tappable too. RoundedCornerShape(50) means 50
            // percent, giving fully round ends.
            Box(
                modifier = Modifier
                    .weight(1f)   // equal widths
                    .clip(RoundedCornerShape(50))
                    .background(if (active) activeColor else activeColor.copy(alpha = 0.12f))
                    .border(1.dp, if (active) activeColor else activeColor.copy(alpha = 0.35f), RoundedCornerShape(50))
                    .clickable { onFilterChange(f) }
                    .padding(horizontal = 6.dp, vertical = 9f.dp),
                contentAlignment = Alignment.Center
            ) {
                // One line with ellipsis keeps all chips the same height.
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    color = if (active) Color.White else activeColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
