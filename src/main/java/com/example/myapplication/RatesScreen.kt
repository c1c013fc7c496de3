/*
 * Searches products by name or batch as the user types, lists the matches, and shows the chosen
 * product's rate breakup and scheme above that list. RatesScreen owns four remembered states.
 * query drives a debounced LaunchedEffect that fills results and message, and any change to the
 * query clears selected. The result rows are keyed by product id and built by RateItemContent from
 * one snapshot of the list together with the results and selected states.
 */
package com.example.myapplication

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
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
import com.example.myapplication.api.ProductRateSearchItemDto
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.delay
import java.util.Locale

/** Product rates: search a product; the selected one shows its rate breakup and scheme. */
@Composable
fun RatesScreen(employeeId: String, token: String, onBack: () -> Unit) {
    val query = remember { mutableStateOf("") }
    val results = remember { mutableStateOf<List<ProductRateSearchItemDto>>(emptyList()) }
    val selected = remember { mutableStateOf<ProductRateSearchItemDto?>(null) }
    val message = remember { mutableStateOf("") }
    // The effect restarts whenever the query or the credentials change, which cancels the previous
    // run. A keystroke during delay(300) therefore cancels the pending request, so only a query
    // left unchanged for 300 ms reaches fetchProductRates.
    LaunchedEffect(employeeId, token, query.value) {
        val trimmed = query.value.trim()
        // A query of only spaces counts as empty: it clears results and message at once and sends
        // no request.
        if (trimmed.isEmpty()) { results.value = emptyList(); message.value = ""; return@LaunchedEffect }
        delay(300)
        // A successful response replaces results, and the message reads "No products found." only
        // when that list is empty. A failed response or a thrown error changes only the message,
        // so the previous results stay on screen.
        message.value = runCatching { fetchProductRates(employeeId, token, trimmed) }.fold(
            { if (it.success) { results.value = it.products; if (it.products.isEmpty()) "No products found." else "" } else it.message.orEmpty() },
            { "Network error. Check your connection and retry." },
        )
    }
    InfoScreenFrame("Rates", onBack) {
        item {
            // Editing the text also drops the selection, so no breakup card stays up for a product
            // from an earlier search. The clear button appears only while the query is non-empty
            // and resets both; the empty query then makes the effect empty the results.
            OutlinedTextField(
                query.value, { query.value = it; selected.value = null }, Modifier.fillMaxWidth(), singleLine = true,
                placeholder = RateScreenSingletons.searchPlaceholder,
                leadingIcon = RateScreenSingletons.searchIcon,
                trailingIcon = {
                    if (query.value.isNotEmpty()) IconButton(onClick = { query.value = ""; selected.value = null }) { RateScreenSingletons.clearIcon() }
                },
            )
        }
        // An empty message means nothing to show, so the row is left out rather than rendered
        // blank.
        if (message.value.isNotBlank()) item { Text(message.value, color = TextSecondary) }
        // The selected product's breakup card sits between the message and the result rows.
        selected.value?.let { product -> item { RateBreakupCard(product) } }
        // One snapshot of results feeds the row count, the keys and the row content, so all three
        // agree within a single composition pass.
        val shown = results.value
        // Lazy list keys must be unique, so product ids within one response must not repeat.
        items(shown.size, key = KeyAtIndex({ (it as ProductRateSearchItemDto).id }, shown)) { RateItemContent(shown, results, selected)(this, it) }
    }
}

/** A found product, "n of N" in the results; a click selects it. */
@Composable
fun RateSearchResultCard(item: ProductRateSearchItemDto, items: List<ProductRateSearchItemDto>, onSelectProduct: () -> Unit) {
    val rate = item.rate
    Card(Modifier.fillMaxWidth().clickable(onClick = onSelectProduct), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(Modifier.padding(12.dp)) {
            // The position comes from indexOf, which compares by equality. The third of five items
            // shows "3 of 5", an item missing from the list shows "0 of 5", and two equal items
            // both show the first one's position.
            InfoLine(item.productName, "${items.indexOf(item) + 1} of ${items.size}")
            // Null batch, expiry and packing are dropped, and stock falls back to "Stock <n>" when
            // there is no label. For example, batch "B12" with stock 40 and packing "10x10" gives
            // "B12 · Stock 40 · 10x10".
            Text(
                listOfNotNull(item.batchNo, item.expiration?.let { "Exp $it" }, item.stockLabel ?: "Stock ${item.stock}", item.packing)
                    .joinToString(" · "),
                color = TextSecondary,
            )
            // The price line appears only when the product has a rate, and it pairs MRP with PTR
            // after GST.
            if (rate != null) InfoLine("MRP / PTR", "${formatMoneyFull(rate.mrp)} / ${formatMoneyFull(rate.ptrAfterGst)}")
        }
    }
}

/** The selected product's rate breakup (GST, PTR and PTS with their margins) and its scheme. */
@Composable
private fun RateBreakupCard(product: ProductRateSearchItemDto) {
    val rate = product.rate
    // Locale.US keeps a dot as the decimal separator on every device, so 12.0 becomes "12.00%".
    val pct = { value: Double -> "%.2f%%".format(Locale.US, value) }
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color(0xFFF0FDFA))) {
        Column(Modifier.padding(12.dp)) {
            Text("${product.productName}: rate breakup", color = TextPrimary, fontWeight = FontWeight.Bold)
            // Without a rate, only the title and this notice render; return@Column leaves the
            // Column block, not the composable.
            if (rate == null) {
                Text("No rate on this product.", color = TextSecondary)
                return@Column
            }
            InfoLine("MRP", formatMoneyFull(rate.mrp))
            InfoLine("GST ${pct(rate.gstPercent)}", "CGST ${formatMoneyFull(rate.cgst)} · SGST ${formatMoneyFull(rate.sgst)} · IGST ${formatMoneyFull(rate.igst)}")
            InfoLine("PTR before / after GST", "${formatMoneyFull(rate.ptrBeforeGst)} / ${formatMoneyFull(rate.ptrAfterGst)}")
            InfoLine("PTS before / after GST", "${formatMoneyFull(rate.ptsBeforeGst)} / ${formatMoneyFull(rate.ptsAfterGst)}")
            InfoLine("PTR / PTS margin", "${pct(rate.ptrPctBeforeScheme)} / ${pct(rate.ptsPctBeforeScheme)}")
            val scheme = rate.scheme
            if (scheme == null) {
                RateScreenSingletons.noSchemeMessage()
            } else {
                // Server text takes precedence. Otherwise paid and free are truncated to whole
                // numbers, so 10.0 and 1.0 give "Scheme 10 + 1".
                Text("Scheme ${scheme.text ?: "${scheme.paid.toInt()} + ${scheme.free.toInt()}"}", color = TextPrimary, fontWeight = FontWeight.SemiBold)
                // Prices after the scheme come from the scheme object, while the margins on the
                // next line come from the rate itself.
                InfoLine("PTR / PTS after scheme", "${formatMoneyFull(scheme.ptrAfterGst)} / ${formatMoneyFull(scheme.ptsAfterGst)}")
                InfoLine("Margin after scheme", "${pct(rate.ptrPctAfterScheme)} / ${pct(rate.ptsPctAfterScheme)}")
                InfoLine("If the distributor keeps it", "${pct(scheme.ptrPctIfDistributorKeeps)} / ${pct(scheme.ptsPctIfDistributorKeeps)}")
                scheme.note?.let { Text(it, color = TextSecondary) }
            }
        }
    }
}
