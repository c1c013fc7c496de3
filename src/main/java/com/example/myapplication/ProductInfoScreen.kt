/*
 * Shows a searchable product list. The text field drives a debounced fetch through
 * fetchProductInfo. The answer either replaces the list or leaves it as it is and sets a status
 * line. One message state carries the loading, empty, server-error and network-error text, and it
 * is hidden when blank.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.ProductInfoItem
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.delay

/** Product information: every product, or those matching the search. */
@Composable
fun ProductInfoScreen(employeeId: String, token: String, onBack: () -> Unit) {
    val search = remember { mutableStateOf("") }
    val products = remember { mutableStateOf<List<ProductInfoItem>>(emptyList()) }
    val message = remember { mutableStateOf("Loading…") }
    // The effect is keyed on search.value, so each keystroke cancels the running effect and starts
    // a new one. Because of the delay, a fetch runs only after 300 ms without typing: typing four
    // letters quickly sends one request. The first load also waits 300 ms while "Loading…" shows.
    LaunchedEffect(employeeId, token, search.value) {
        delay(300)
        // Only a successful answer replaces products. A server failure or a thrown error leaves
        // the previous list on screen beside the new message. The query is trimmed, so a search
        // made only of spaces is sent as an empty string.
        message.value = runCatching { fetchProductInfo(employeeId, token, search.value.trim()) }.fold(
            { if (it.success) { products.value = it.products; if (it.products.isEmpty()) "No products found." else "" } else it.message.orEmpty() },
            { "Network error. Check your connection and retry." },
        )
    }
    InfoScreenFrame("Product Info", onBack) {
        item { OutlinedTextField(search.value, { search.value = it }, Modifier.fillMaxWidth(), label = { Text("Search products") }, singleLine = true) }
        if (message.value.isNotBlank()) item { Text(message.value, color = TextSecondary) }
        // Items are keyed by id, so two products with the same id would break the lazy list, which
        // rejects duplicate keys.
        items(products.value, key = { it.id }) { product ->
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(Modifier.padding(12.dp)) {
                    Text(product.name, color = TextPrimary, fontWeight = FontWeight.Bold)
                    Text("${product.category} · ${product.packSize}", color = TextSecondary)
                    Text(product.description, color = TextSecondary)
                    InfoLine("MRP", formatMoneyFull(product.mrp))
                    InfoLine("Selling price", formatMoneyFull(product.sellingPrice))
                    Text("Updated ${product.updatedAt}", color = TextSecondary)
                }
            }
        }
    }
}
