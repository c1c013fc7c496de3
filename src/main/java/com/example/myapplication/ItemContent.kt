/*
 * Renders one complaint or suggestion entry as a white rounded card with no state of its own. Each
 * field of the given item goes straight into a Text. A header row holds the subject and a status
 * badge, and the entry type, details and creation time are stacked below it. The badge colours
 * come from a case-insensitive comparison of the status with "closed".
 */
package com.example.myapplication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.ComplaintSuggestionItem
import com.example.myapplication.ui.theme.textPrimary
import com.example.myapplication.ui.theme.textSecondary

@Composable
fun ComplaintRowItem(item: ComplaintSuggestionItem) {
    val shape = RoundedCornerShape(16.dp)

    // The bottom padding sits outside the card, so cards placed one after another are separated by
    // 8dp.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        shape = shape,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        // spacedBy(4.dp) adds 4dp between every pair of children, and that includes the Spacers
        // below.
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the subject take only the width left after the spacer and badge
                // are measured, so a long subject cannot push the badge out of the row.
                Text(
                    text = item.subject,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = textPrimary,
                    modifier = Modifier
                        .weight(1f)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Status badge: green for closed entries, blue otherwise
                Text(
                    text = item.status,
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = if (item.status.equals("closed", ignoreCase = true)) {
                        Color(0xFF2E7D32)
                    } else {
                        Color(0xFF1565C0)
                    },
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(
                            color = if (item.status.equals("closed", ignoreCase = true)) {
                                Color(0xFFE8F5E9)
                            } else {
                                Color(0xFFE3F2FD)
                            }
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                )
            }

            Text(
                text = item.entryType,
                style = MaterialTheme.typography.bodySmall,
                color = textSecondary
            )

            // With the column's spacing, the gap between the entry type and the details is 4 + 4 +
            // 4 = 12dp.
            Spacer(Modifier.height(4.dp))

            Text(
                text = item.details,
                style = MaterialTheme.typography.bodyMedium,
                color = textSecondary
            )

            Spacer(Modifier.height(4.dp))

            // The creation time is shown exactly as the item holds it, with no formatting.
            Text(
                text = item.createdAt,
                style = MaterialTheme.typography.bodySmall,
                color = textSecondary
            )
        }
    }
}
