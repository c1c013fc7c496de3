package com.example.myapplication.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.ui.theme.textMuted
import com.example.myapplication.ui.theme.textPrimary
import com.example.myapplication.ui.theme.textSecondary

private val MsIndigoMid = Color(0xFF4F46E5)

/** Sheet offering order clearance, warehouse return and the material summary. */
@Composable
private fun MaterialSummaryTasksRequiredSheet(
    showSheet: Boolean,
    onDismiss: () -> Unit,
    onViewAllOrderRows: () -> Unit,
    onWarehouseReturn: () -> Unit,
    onOrderClearance: () -> Unit,
) {
    // Composes nothing while hidden, which is why the sheet below always receives showSheet =
    // true.
    if (!showSheet) return
    MaterialSummaryFigmaTaskSheet(
        heading = "Order Clearance / Warehouse Return / Material summary",
        dialogSubline = "Open Orders list to fill rows and pick an order, use Warehouse return above, or Material summary below.",
        showSheet = true,
        onDismiss = onDismiss,
        confirmLabel = "View all order rows",
        onConfirm = onViewAllOrderRows,
        secondaryLabel = "Warehouse return",
        onSecondary = onWarehouseReturn,
        tertiaryLabel = "Order clearance",
        onTertiary = onOrderClearance,
    ) {
        Text(
            "Closing the sheet keeps you here; table search and filters are on the same page.",
            color = textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        MsConfirmPoint("The table loads after Start on this screen. Filters narrow rows; Export downloads what you see.")
        MsConfirmPoint("Warehouse return here assumes an order row first — otherwise app asks you to pick the order list row first.")
        MsConfirmPoint("Order clearance opens Orders in clearance mode; Material summary stays disabled from that flow.")
    }
}

@Composable
private fun MsConfirmPoint(s: String) {
    // Top alignment keeps the bullet level with the first line when the text wraps.
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("•", color = textSecondary, fontWeight = FontWeight.Bold)
        Text(s, color = textPrimary, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun MsSearchBar(q: String, onChange: (String) -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier
            .fillMaxWidth()
            .height(46.dp)
            .clip(RoundedCornerShape(50))
            .background(Color.White)
            .padding(start = 14.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative icon with no content description; the hint text carries the meaning.
        Icon(Icons.Default.Search, null, Modifier.size(20.dp), tint = MsIndigoMid)
        BasicTextField(
            value = q,
            onValueChange = onChange,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = textPrimary),
            singleLine = true,
            cursorBrush = SolidColor(MsIndigoMid),
            decorationBox = { inner ->
                Box {
                    // The hint sits under inner() in the same Box and shows only while q is empty,
                    // so it disappears on the first typed character while the field stays on top.
                    if (q.isEmpty()) {
                        Text(
                            "Search item or batch",
                            color = textMuted,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    inner()
                }
            },
        )
        // The clear button appears only with text, and onChange("") hides it and brings the hint
        // back; q is owned by the caller, so nothing changes unless the caller stores the new
        // value.
        if (q.isNotEmpty()) {
            IconButton(onClick = { onChange("") }, Modifier.size(36.dp)) {
                Icon(Icons.Outlined.Close, "Clear", tint = textSecondary, modifier = Modifier.size(16.dp))
            }
        }
    }
}
