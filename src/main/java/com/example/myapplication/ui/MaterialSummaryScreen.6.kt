package com.example.myapplication.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.MaterialSummaryBatchDto
import com.example.myapplication.api.MaterialSummaryItemDto
import com.example.myapplication.ui.theme.textMuted
import com.example.myapplication.ui.theme.textPrimary
import com.example.myapplication.ui.theme.textSecondary

// This file is one section of a larger set of top-level declarations for the material summary screen.
// This section holds the composable that draws one batch row: its labels, expiry and flags, and the stock switch.
// Members used here that are declared in other sections:
// @Composable private fun MsStockBadge(stock: String)
// @Composable private fun MsFlag(label: String, background: Color, content: Color)
// fun msHierarchy(qty: Int, item: MaterialSummaryItemDto): QtyHierarchy

private val MsDisp = Color(0xFF0F766E)

@Composable
private fun MsBatchRow(
    batch: MaterialSummaryBatchDto,
    item: MaterialSummaryItemDto,
    stockText: String,
    editable: Boolean,
    saving: Boolean,
    onBatchToggleUse: (MaterialSummaryBatchDto, Boolean) -> Unit,
) {
    val h = msHierarchy(batch.dispQty, item)
    // A batch counts as own stock exactly when usage is not blocked; the background, switch
    // position and label all follow this one value.
    val isOwn = !batch.usageBlocked
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (isOwn) Color(0xFFF8FAFC) else Color(0xFFFFF7ED))
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // A blank batch number reads "No batch" instead of a bare "Batch ".
            Text(
                text = if (batch.batchNo.isBlank()) "No batch" else "Batch ${batch.batchNo}",
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium,
            )
            if (batch.expiration.isNotBlank()) {
                Text(
                    text = "Exp ${batch.expiration}",
                    color = textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Text(
                text = h.main,
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium,
            )
            // The hint is skipped when blank or identical to the main line, so the same text is
            // never drawn twice.
            if (h.hint.isNotBlank() && h.hint != h.main) {
                Text(
                    text = h.hint,
                    color = textMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // Both flags may show together; when neither applies, this row is empty.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (batch.expired) {
                    MsFlag("Expired", Color(0xFFFEE2E2), Color(0xFF991B1B))
                }
                if (batch.saleBlocked) {
                    MsFlag("Blocked on sale", Color(0xFFFEE2E2), Color(0xFF991B1B))
                }
            }
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
            MsStockBadge(stockText)
            // When not editable, only the stock badge appears, with no switch or label.
            if (editable) {
                // The switch holds no state of its own: it shows isOwn and passes the requested
                // value up, so it stays where it was until a batch with an updated usageBlocked is
                // passed back in.
                Switch(
                    checked = isOwn,
                    onCheckedChange = { onBatchToggleUse(batch, it) },
                    enabled = !saving,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = MsDisp,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color(0xFFFECACA),
                        uncheckedBorderColor = Color(0xFFFCA5A5),
                    ),
                )
                // While saving, the spinner takes the place of the stock label, so no label is
                // shown until the save finishes.
                if (saving) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        strokeWidth = 1.5.dp,
                        color = MsDisp,
                    )
                } else {
                    Text(
                        text = if (isOwn) "Own stock" else "Warehouse",
                        color = if (isOwn) MsDisp else Color(0xFFB91C1C),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}
