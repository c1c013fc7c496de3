/*
 * Renders one selectable chip in a lazy list of showcase products. The chip maps its list position
 * through items to an index into the shared showcaseProducts list, then draws a dot and the
 * product name. It styles itself by comparing that index with selectedProductIndex. A click writes
 * the chip's product index into selectedProductIndex, so every chip reading that state recomposes
 * and only those holding the new index show as selected.
 */
package com.example.myapplication

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Selectable tab chip for one showcase product: colored dot and product name; clicking selects the product.
internal class ShowcaseItemContent(
    private val items: List<Int>,
    private val showcaseProducts: MutableState<List<ShowcaseDetailProduct>>,
    private val selectedProductIndex: MutableIntState,
) {
    // LazyItemScope: this composable belongs to the LazyColumn/Row scope that invoked it.
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items maps list position to product index. For example, with items = [2, 0], position 0
        // shows product 2; an index past items' end throws.
        val intValue = items[index]
        // Every value in items must be a valid index into showcaseProducts.value, or this line
        // throws.
        val product = showcaseProducts.value[intValue]
        // Selection compares the product index, not the list position, so it stays on the same
        // product when items is reordered.
        val selected = intValue == selectedProductIndex.intValue
        Box(
            modifier = Modifier
                .background(
                    brush = if (selected) {
                        // Selected chips get an opaque gradient, and their border below is made
                        // transparent.
                        Brush.horizontalGradient(
                            listOf(
                                Color(0xFF6366F1),
                                Color(0xFF14B8A6),
                            ),
                        )
                    } else {
                        // Unselected chips get a translucent white gradient with a 25% white
                        // border.
                        Brush.horizontalGradient(
                            listOf(
                                Color.White.copy(alpha = 0.14f),
                                Color.White.copy(alpha = 0.10f),
                            ),
                        )
                    },
                    shape = RoundedCornerShape(20.dp),
                )
                .border(
                    width = 1.dp,
                    color = if (selected) Color.Transparent else Color.White.copy(alpha = 0.25f),
                    shape = RoundedCornerShape(20.dp),
                )
                .clickable(onClick = { selectedProductIndex.intValue = intValue })
                .padding(horizontal = 12.dp, vertical = 5.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The dot uses the product's own tabDotColor and switches to white on the selected
                // chip.
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .background(
                            if (selected) Color.White else product.tabDotColor,
                            CircleShape,
                        ),
                )
                // The name is limited to one line and is cut with an ellipsis when the available
                // width is too small.
                Text(
                    text = product.name,
                    color = Color.White,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}
