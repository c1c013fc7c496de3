/*
 * Shows new-feature cards loaded once for each employee and token, with one status line above
 * them. The LaunchedEffect restarts whenever employeeId or token changes and calls
 * loadNewFeatures. It folds the outcome into two states: features, which only a successful
 * response replaces, and message, which serves as the loading, empty, server-error and
 * network-error text. The status line is drawn as the first list item only while message is
 * non-blank, so a successful non-empty load clears it to "" and leaves just the cards.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.api.NewFeatureItem
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary

/** What's new in the app. */
@Composable
fun NewFeaturesScreen(employeeId: String, token: String, onBack: () -> Unit) {
    val features = remember { mutableStateOf<List<NewFeatureItem>>(emptyList()) }
    val message = remember { mutableStateOf("Loading…") }
    LaunchedEffect(employeeId, token) {
        // runCatching sends any thrown exception to the second branch, and features then keeps its
        // previous list. On success with items, message becomes "" and the banner disappears. An
        // unsuccessful response with a null message also yields "", which hides the banner as
        // well.
        message.value = runCatching { loadNewFeatures(employeeId, token) }.fold(
            { if (it.success) { features.value = it.items; if (it.items.isEmpty()) "Nothing new yet." else "" } else it.message.orEmpty() },
            { "Network error. Check your connection and retry." },
        )
    }
    InfoScreenFrame("What's New", onBack) {
        if (message.value.isNotBlank()) item { Text(message.value, color = TextSecondary) }
        // Cards are keyed by feature id, so each card's composition follows its feature when the
        // list is replaced.
        items(features.value, key = { it.id }) { feature ->
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(feature.title, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(feature.details, color = TextSecondary, fontSize = 14.sp)
                    Text("Version ${feature.version} · ${feature.releasedAt}", color = TextSecondary, fontSize = 12.sp)
                }
            }
        }
    }
}
