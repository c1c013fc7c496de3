/*
 * Draws one pill-shaped date chip for a lazy list from a key and label pair. A chip whose key
 * equals selectedDateKey gets a teal fill and border with white semibold text. Other chips use the
 * card surface, the divider border and secondary text. Tapping a chip passes its key to onPickDate
 * through a DatePickAction that is remembered per callback and key.
 */
package com.example.myapplication.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.ui.theme.dividerColor
import com.example.myapplication.ui.theme.primaryTeal
import com.example.myapplication.ui.theme.surfaceCard
import com.example.myapplication.ui.theme.textSecondary

internal class ReturnListDateItem(
    private val items: List<Pair<String, String>>,
    private val selectedDateKey: String?,
    private val onPickDate: (String?) -> Unit,
    private val todayKey: String,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val (key, label) = items[index]
        // A null selectedDateKey leaves every chip unselected, because the keys in items are
        // non-null strings.
        val selected = key == selectedDateKey
        // Clip comes first so the background and click ripple stay inside the pill. Clickable
        // comes before padding so the padded area is also tappable.
        val chipModifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) primaryTeal else surfaceCard)
            .border(1.dp, if (selected) primaryTeal else dividerColor, RoundedCornerShape(50))
            .clickable(onClick = remember(onPickDate, key) { DatePickAction(onPickDate, key) })
            .padding(horizontal = 14.dp, vertical = 8.dp)

        Box(modifier = chipModifier) {
            // The chip whose key equals todayKey shows Today in place of its label, whether or not
            // it is selected.
            Text(
                text = if (key == todayKey) "Today" else label,
                style = MaterialTheme.typography.labelMedium,
                color = if (selected) Color.White else textSecondary,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            )
        }
    }
}
