package com.example.myapplication.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.myapplication.ui.theme.TextMuted
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary

/**
 * Asks the user to confirm an own-stock toggle for one item and one batch. When toggle.block is
 * true the user is disabling own stock, otherwise re-enabling it. The dialog only reports the
 * choice through onConfirm or onCancel.
 */
@Composable
private fun MsToggleConfirmDialog(
    toggle: MsBatchToggle,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    val block = toggle.block
    // ifBlank also catches whitespace-only batch numbers, so the "Batch:" line never shows empty.
    val batchText = toggle.batch.batchNo.ifBlank { "No batch number" }
    // Back press counts as Cancel, but taps outside are ignored, so only Back or a button can
    // close the dialog.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(Color.White)
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The red/green pair here must match the Confirm button colour below, so the title and
            // action read as the same operation.
            Text(
                text = if (block) "Confirm: disable own stock" else "Confirm: use own stock",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = if (block) Color(0xFFB91C1C) else Color(0xFF047857)
            )
            Text(
                text = toggle.item.productName,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
                color = TextPrimary
            )
            Text(
                text = "Batch: $batchText",
                style = MaterialTheme.typography.bodySmall,
                color = TextSecondary
            )
            Text(
                text = if (block)
                    "This only changes billing for this item and this batch."
                else
                    "This turns own-stock billing back on for this item and this batch.",
                style = MaterialTheme.typography.bodySmall,
                color = TextPrimary
            )
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each branch lists what changes in that direction. Keep the wording in line with
                // the title chosen by the same flag.
                if (block) {
                    MsConfirmPoint("Your allocated qty stays with you. It is not returned or deleted.")
                    MsConfirmPoint("New sales invoices for this batch will not deduct from your own stock.")
                    MsConfirmPoint("Invoice qty will be deducted from warehouse stock instead.")
                    MsConfirmPoint("You can turn own stock on again later.")
                } else {
                    MsConfirmPoint("New sales invoices for this batch will deduct from your own stock first.")
                    MsConfirmPoint("Warehouse stock is used only if your own qty is not enough.")
                    MsConfirmPoint("You can disable own stock again later if needed.")
                }
            }
            Text(
                text = "Nothing changes until you confirm.",
                style = MaterialTheme.typography.labelSmall,
                color = TextMuted
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both buttons take weight(1f) so they split the row evenly. The narrow horizontal
                // padding keeps their labels from wrapping in half-width buttons.
                OutlinedButton(
                    onClick = onCancel,
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    contentPadding = PaddingValues(horizontal = 8.dp)
                ) {
                    Text(
                        text = "Cancel",
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFFC62828)
                    )
                }
                // Confirm is the only path to onConfirm. The dialog changes nothing itself, which
                // keeps the "Nothing changes until you confirm" note below true.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (block) Color(0xFFB91C1C) else Color(0xFF047857)
                    ),
                    contentPadding = PaddingValues(horizontal = 8.dp)
                ) {
                    Text(
                        text = "Confirm",
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold,
                        color = Color.White
                    )
                }
            }
        }
    }
}
