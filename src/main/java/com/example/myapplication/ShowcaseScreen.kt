/*
 * Fetches the showcase products, converts each into a ShowcaseDetailProduct, and shows them as a
 * row of tabs above the selected product's details. One effect loads the list once per session and
 * sets the status message. Another reloads extra image paths whenever the selected product's name
 * changes. The selected tab is an index into the list, and each picture is fetched off the main
 * thread.
 */
package com.example.myapplication

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.ShowcaseProductDto
import com.example.myapplication.ui.theme.GradientShowcaseEnd
import com.example.myapplication.ui.theme.GradientShowcaseStart
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Accent colours are picked by position modulo four, so the fifth product reuses the first colour.
 * A product's tab dot and its highlight icons share the same colour.
 */
private val ShowcaseDotColors = listOf(Color(0xFF14B8A6), Color(0xFFF97316), Color(0xFFE11D48), Color(0xFF6366F1))

/** "Title: subtitle" texts as pairs; blank ones are left out. */
private fun showcasePairs(texts: List<String>) = texts.filter { it.isNotBlank() }.map { it.substringBefore(':').trim() to it.substringAfter(':', "").trim() }

/**
 * Money fields are formatted here. Each highlight or reason is split at its first colon: "Fast
 * relief: in 20 minutes" gives "Fast relief" and "in 20 minutes", and text with no colon becomes
 * the title with an empty subtitle. A blank picture path becomes null.
 */
private fun ShowcaseProductDto.toDetail(index: Int) = ShowcaseDetailProduct(
    id = id, name = productName, info = composition, category = productClass,
    badge = if (stock > 0) "In stock" else "Out of stock",
    mrp = formatMoneyFull(mrp), pts = formatMoneyFull(pts), ptr = formatMoneyFull(ptr), stock = stock.toString(), expiry = expiration,
    standardDose = standardDose, duration = courseDuration, tabDotColor = ShowcaseDotColors[index % ShowcaseDotColors.size],
    keyHighlights = showcasePairs(listOf(keyHighlight1, keyHighlight2, keyHighlight3, keyHighlight4))
        .map { (title, subtitle) -> ShowcaseHighlight(Icons.Rounded.CheckCircle, title, subtitle, ShowcaseDotColors[index % ShowcaseDotColors.size]) },
    indications = emptyList(),
    whyPrescribe = showcasePairs(listOf(prescribeReason1, prescribeReason2, prescribeReason3, prescribeReason4))
        .map { (title, subtitle) -> ShowcasePrescribeReason(title, subtitle) },
    imageUrl = productPic.ifBlank { null },
    description = description,
)

/** The medicine showcase: a tab per product; the selected one's details, highlights, reasons to prescribe and images. */
@Composable
fun ShowcaseScreen(employeeId: String, token: String, onBack: () -> Unit) {
    val products = remember { mutableStateOf<List<ShowcaseDetailProduct>>(emptyList()) }
    val selectedIndex = remember { mutableIntStateOf(0) }
    val images = remember { mutableStateOf<List<String>>(emptyList()) }
    val message = remember { mutableStateOf("Loading…") }
    LaunchedEffect(employeeId, token) {
        // An empty list still succeeds but shows a notice. A refused reply shows the server's
        // text, or nothing if that text is null. Any exception shows the network message.
        message.value = runCatching { ShowcaseProductsFetch(employeeId, token)(this) }.fold(
            { if (it.success) { products.value = it.products.mapIndexed { i, p -> p.toDetail(i) }; if (it.products.isEmpty()) "No products in the showcase." else "" } else it.message.orEmpty() },
            { "Network error. Check your connection and retry." },
        )
    }
    // getOrNull gives null while the list is empty or the index is past its end, and a null
    // product hides the whole detail section.
    val product = products.value.getOrNull(selectedIndex.intValue)
    // Keyed on the name, so switching tabs restarts the load. The old paths are cleared first, so
    // the previous product's images are not shown while the new ones load.
    LaunchedEffect(product?.name) {
        images.value = emptyList()
        val name = product?.name ?: return@LaunchedEffect
        // A failure or an unsuccessful reply leaves no extra images. Otherwise each name is
        // prefixed with the folder, slashes trimmed, so folder "/shots/" and "a.jpg" give
        // "shots/a.jpg". A null folder leaves the name alone.
        runCatching { loadShowcaseProductImages(employeeId, token, name) }.getOrNull()?.takeIf { it.success }?.let { res ->
            images.value = res.images.map { listOfNotNull(res.folder?.trim('/'), it).joinToString("/") }
        }
    }
    InfoScreenFrame("Showcase", onBack) {
        if (message.value.isNotBlank()) item { Text(message.value, color = TextSecondary) }
        item {
            val tabs = products.value.indices.toList()
            LazyRow(
                Modifier.fillMaxWidth().background(Brush.horizontalGradient(listOf(GradientShowcaseStart, GradientShowcaseEnd)), RoundedCornerShape(16.dp)).padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) { items(tabs.size) { ShowcaseItemContent(tabs, products, selectedIndex)(this, it) } }
        }
        if (product != null) {
            item { Text(product.name, color = TextPrimary, fontWeight = FontWeight.Bold) }
            item { Text("${product.category} · ${product.badge} · ${product.info}", color = TextSecondary) }
            item { Text(product.description, color = TextSecondary) }
            item { InfoLine("MRP / PTR / PTS", "${product.mrp} / ${product.ptr} / ${product.pts}") }
            item { InfoLine("Stock (expiry)", "${product.stock} (${product.expiry})") }
            item { InfoLine("Standard dose", "${product.standardDose}, ${product.duration}") }
            // Each highlight is its own lazy item: the accent-tinted icon beside its title and
            // subtitle.
            product.keyHighlights.forEach { h ->
                item {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Icon(h.icon, contentDescription = null, tint = h.iconTint)
                        Column { Text(h.title, color = TextPrimary); Text(h.subtitle, color = TextSecondary) }
                    }
                }
            }
            product.indications.forEach { item { Text("• $it", color = TextSecondary) } }
            if (product.whyPrescribe.isNotEmpty()) item { Text("Why prescribe", color = TextPrimary, fontWeight = FontWeight.Bold) }
            // After the reasons come the product's own picture, if any, and then the loaded
            // images, each item keyed by its path.
            product.whyPrescribe.forEach { r -> item { InfoLine(r.title, r.subtitle) } }
            (listOfNotNull(product.imageUrl) + images.value).forEach { path -> item(key = path) { ShowcaseImage(path) } }
        }
    }
}

/** A product image from the image base URL (or a full URL); nothing while it loads or when it fails. */
@Composable
private fun ShowcaseImage(path: String) {
    // produceState starts at null and restarts when path changes. The load runs on the IO
    // dispatcher, and any failure yields null, so nothing is drawn.
    val bitmap by produceState<ImageBitmap?>(null, path) {
        value = withContext(Dispatchers.IO) { runCatching { loadProfilePhotoBitmap(path) }.getOrNull() }
    }
    // The file name after the last slash serves as the content description.
    bitmap?.let { Image(it, contentDescription = path.substringAfterLast('/'), modifier = Modifier.size(160.dp)) }
}
