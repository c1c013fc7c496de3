/*
 * Draws one chip of the filter row for a given index, reading the filter name from items and
 * comparing it with selectedFilter. That comparison picks the background brush, border, text
 * weight and badge colours. Tapping a chip writes its name into selectedFilter, so any chip
 * reading that state recomposes with its new look. The badge number comes from the unreadCount
 * passed in, or is counted from itemsState on each recomposition.
 */
package com.example.myapplication

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.AnnouncementItem
import com.example.myapplication.ui.theme.dividerColor
import com.example.myapplication.ui.theme.surfaceCard
import com.example.myapplication.ui.theme.surfaceElevated
import com.example.myapplication.ui.theme.textSecondary

// One filter chip in the announcement filter row, with a badge showing how many items match.
class FilterChipContent(
    private val items: List<*>,
    private val unreadCount: Int,
    private val selectedFilter: MutableState<String>,
    private val itemsState: MutableState<List<AnnouncementItem>>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The element at index must be a String, or this cast throws.
        val filter = items[index] as String
        // The comparison is exact and case-sensitive, so a chip looks selected only when its text
        // equals the stored filter string.
        val isSelected = selectedFilter.value == filter
        // An unselected chip uses a gradient between two equal colours, so both branches yield a
        // Brush for the same background call.
        val bgBrush = if (isSelected)
            Brush.linearGradient(listOf(Color(0xFF0D9488), Color(0xFF6366F1)))
        else
            Brush.linearGradient(listOf(surfaceCard, surfaceCard))
        val textColor = if (isSelected) Color.White else textSecondary
        // "Unread" shows the unreadCount passed in, "High" counts items whose priority equals
        // "high" ignoring case, and any other name shows the full list size. For example,
        // priorities [High, low, HIGH] give High 2 and every other non-Unread chip 3.
        val count = when (filter) {
            "Unread" -> unreadCount
            "High" -> itemsState.value.count { it.priority.equals("high", true) }
            else -> itemsState.value.size
        }
        // Clip comes before background so the brush is cut to the pill shape, and clickable comes
        // before padding so the whole padded area takes taps. The click lambda is remembered per
        // filter name.
        Row(
            Modifier
                .clip(RoundedCornerShape(50.dp))
                .background(bgBrush)
                .border(1.dp, if (isSelected) Color.Transparent else dividerColor, RoundedCornerShape(50.dp))
                .clickable(onClick = remember(filter) {
                    { selectedFilter.value = filter }
                })
                .padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                filter,
                color = textColor,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                style = MaterialTheme.typography.labelMedium
            )
            // The badge is a small circle, translucent white over the selected gradient and
            // surfaceElevated otherwise.
            Box(
                Modifier
                    .clip(CircleShape)
                    .background(if (isSelected) Color.White.copy(alpha = 0.25f) else surfaceElevated)
                    .padding(horizontal = 5.dp, vertical = 1.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    count.toString(),
                    color = if (isSelected) Color.White else textSecondary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
