package com.example.myapplication.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.example.myapplication.QtyHierarchy
import com.example.myapplication.api.MaterialSummaryBatchDto
import com.example.myapplication.api.MaterialSummaryItemDto
import com.example.myapplication.ui.theme.SurfaceCard
import com.example.myapplication.ui.theme.TextMuted
import com.example.myapplication.ui.theme.TextSecondary

@Composable
private fun MsItemCard(
    dto: MaterialSummaryItemDto,
    filter: MsStockFilter,
    focusedId: String?,
    onWithDistributor: (MaterialSummaryBatchDto, Boolean) -> Unit,
    onItemClick: () -> Unit,
) {
    // The quantity and the accent both come from the same filter, and the accent colours the
    // border, the header and the main quantity, so all three change together.
    val qty  = dto.qtyFor(filter)
    val qtyAccent = msItemAccent(dto, filter)
    // Current Stock panel shows the live distributor batches; it is suppressed for FOC.
    val disps      = dto.liveDispBatches().takeIf { filter != MsStockFilter.Foc && dto.isDispItem } ?: emptyList()
    // The "with distributor" toggle needs a real product (productId > 0).
    val showToggle = dto.isDispItem && dto.productId > 0

    // Clipping comes before the background so the fill follows the rounded corners, and the border
    // uses the same shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(SurfaceCard)
            .border(2.dp, qtyAccent, RoundedCornerShape(16.dp)),
    ) {
        Column {
            // Clickable comes before padding, so the whole padded header, arrow included, is the
            // tap target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(qtyAccent)
                    .clickable(onClick = onItemClick)
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets the name shrink, so a long name never pushes the arrow off the
                // row.
                Text(
                    text       = dto.productName,
                    color      = Color.White,
                    fontWeight = FontWeight.Bold,
                    style      = MaterialTheme.typography.titleSmall,
                    maxLines   = 2,
                    overflow   = TextOverflow.Ellipsis,
                    modifier   = Modifier.weight(1f),
                )
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    // Foreground #FFFFFF for icons on coloured pills.
                    contentDescription = "Item statement",
                    tint               = Color.White,
                )
            }

            Column(
                modifier            = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // isNotBlank also drops whitespace-only labels, which would otherwise leave a
                // blank spaced row.
                if (dto.categoryLabel.isNotBlank()) {
                    // Muted category label.
                    Text(
                                        text  = dto.categoryLabel,
                        color = TextSecondary,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }

                // Single combined row: "Current Stock : " followed by the main quantity.
                val h = msHierarchy(qty, dto)
                Text(
                    text       = buildAnnotatedString {
                        // Only the prefix is restyled. The quantity inherits the accent colour and
                        // bold weight from the Text.
                        withStyle(SpanStyle(color = TextSecondary, fontWeight = FontWeight.SemiBold)) {
                            append("Current Stock : ")
                        }
                        append(h.main)
                    },
                    color      = qtyAccent,
                    fontWeight = FontWeight.Bold,
                    style      = MaterialTheme.typography.titleSmall,
                )
                // Muted reference hint, smaller than the main quantity.
                if (h.hint.isNotBlank() && h.hint != h.main) {
                    // The hint is skipped when blank or identical to the main quantity, so the
                    // same figure never appears twice.
                    Text(
                        text  = h.hint,
                        color = TextMuted,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }

                // This renders no rows when disps is empty, which happens for FOC or for
                // non-distributor items. Each label is computed against the full list, not the
                // single batch.
                disps.forEach { d ->
                    val label          = msStockLabel(disps, d)
                    // The key must match the format used wherever focusedId is set: product id, a
                    // pipe, then the batch number trimmed and lowercased. For example, product 42
                    // with batch " AB12 " gives "42|ab12". Since focusedId holds one key, at most
                    // one batch row across all cards is checked.
                    val checked        = focusedId == "${dto.productId}|${d.batchNo.trim().lowercase()}"
                    MsBatchRow(
                        d,
                        dto,
                        label,
                        showToggle,
                        checked,
                        onWithDistributor,
                    )
                }
            }
        }
    }
}
