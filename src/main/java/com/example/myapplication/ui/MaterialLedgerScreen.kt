/*
 * Shows a statement for one material item: in, out and balance totals on top, then a scrolling
 * list of its movements. Loading, error and response live in remembered state that only load()
 * writes; load() runs fetchMaterialLedger on the IO dispatcher and stores the result back. A
 * LaunchedEffect keyed on the item triggers load() on first composition and whenever the item
 * changes, and the refresh and retry buttons call the same function. Quantities go through
 * msHierarchy into a main text and an optional hint, and each row's timestamp is formatted by
 * ledFormatAt.
 */
package com.example.myapplication.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.myapplication.QtyHierarchy
import com.example.myapplication.api.MaterialLedgerEntryDto
import com.example.myapplication.api.MaterialLedgerResponse
import com.example.myapplication.api.MaterialSummaryItemDto
import com.example.myapplication.ui.theme.surfaceCard
import com.example.myapplication.ui.theme.surfaceLight
import com.example.myapplication.ui.theme.textMuted
import com.example.myapplication.ui.theme.textPrimary
import com.example.myapplication.ui.theme.textSecondary

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen palette: LedIn and LedOut mark inbound and outbound movements, and the balance tile uses
 * LedDisp or LedFoc depending on the item category.
 */
private val LedIndigo = Color(0xFF3730A3)
private val LedIndigoMid = Color(0xFF4F46E5)
private val LedIn = Color(0xFF047857)
private val LedOut = Color(0xFFB91C1C)
private val LedDisp = Color(0xFF0F766E)
private val LedFoc = Color(0xFFB45309)

/**
 * Item statement: in/out/balance totals and the movement ledger for one item.
 */
@Composable
fun MaterialLedgerScreen(
    employeeId: String,
    token: String,
    item: MaterialSummaryItemDto,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Starts true so the first frame shows the spinner before the LaunchedEffect has run load().
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var data by remember { mutableStateOf<MaterialLedgerResponse?>(null) }
    // Case-insensitive match, so "Selling_Product" also selects LedDisp for the balance tile.
    val isDisp = item.materialCategory.equals("selling_product", true)
    val balanceColor = if (isDisp) LedDisp else LedFoc

    // Sets isLoading and clears error before launching, so the spinner replaces any old error at
    // once. Data is never cleared, so the previous statement stays visible while reloading. A
    // response with success false becomes an error, with a fallback message when none is sent. The
    // finally block resets isLoading on every path.
    fun load() {
        isLoading = true
        error = null
        scope.launch {
            try {
                val res = withContext(Dispatchers.IO) {
                    fetchMaterialLedger(employeeId, token, item)
                }
                if (res.success) data = res else error = res.message ?: "Unable to load statement"
            } catch (e: Exception) {
                error = e.message ?: "Network error"
            } finally {
                isLoading = false
            }
        }
    }

    // Keyed on the item's id, name and category, so it runs once per item and restarts load() when
    // any of the three changes.
    LaunchedEffect(item.productId, item.productName, item.materialCategory) { load() }
    // Routes the system back gesture to onBack, the same callback as the toolbar arrow.
    BackHandler { onBack() }

    Column(modifier = Modifier.fillMaxSize().background(surfaceLight)) {
        Box(
            modifier = Modifier.fillMaxWidth()
                .background(Brush.verticalGradient(listOf(LedIndigo, LedIndigoMid)))
                .statusBarsPadding().padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier.size(40.dp).clip(CircleShape).background(Color.White.copy(0.16f))
                ) { Icon(Icons.Default.ArrowBack, "Back", tint = Color.White) }
                Column(Modifier.weight(1f).padding(horizontal = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("Item statement", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Text(item.productName, color = Color.White.copy(0.88f), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                // Disabled while loading, so this button cannot start a second overlapping load().
                IconButton(
                    onClick = { load() },
                    modifier = Modifier.size(40.dp).clip(CircleShape).background(Color.White.copy(0.16f)),
                    enabled = !isLoading
                ) {
                    if (isLoading) CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                    else Icon(Icons.Default.Refresh, "Refresh", tint = Color.White)
                }
            }
        }

        // A local copy lets the compiler smart-cast the delegated state property to non-null.
        val d = data
        if (d != null) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                LedStat("In", msHierarchy(d.inQty, item), LedIn, Modifier.weight(1f))
                LedStat("Out", msHierarchy(d.outQty, item), LedOut, Modifier.weight(1f))
                LedStat("Balance", msHierarchy(d.onHand, item), balanceColor, Modifier.weight(1f))
            }
            // Uses the response's category label, or the item's own label when that is blank, and
            // appends " · kind" only for a non-blank kind. For example, a blank label, an item
            // label "Samples" and kind "Batch" give "Samples · Batch".
            Text(
                "${d.categoryLabel.ifBlank { item.categoryLabel }}${if (d.kind.isNotBlank()) " · ${d.kind}" else ""}",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = textSecondary, style = MaterialTheme.typography.labelSmall,
            )
            Spacer(Modifier.height(8.dp))
        }

        when {
            error != null && d == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(Modifier.padding(32.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Default.CloudOff, null, modifier = Modifier.size(44.dp), tint = textMuted)
                    Text(error!!, color = Color(0xFFDC2626), textAlign = TextAlign.Center)
                    Button(onClick = { load() }, colors = ButtonDefaults.buttonColors(containerColor = LedIndigoMid)) {
                        Icon(Icons.Default.Refresh, null); Spacer(Modifier.width(8.dp)); Text("Retry")
                    }
                }
            }
            isLoading && d == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = LedIndigoMid)
            }
            d != null && d.entries.isNotEmpty() -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The key lambda starts with the entry index, so two entries with identical at,
                // kind, ref and qty still produce different key strings.
                items(
                    d.entries.size,
                    key = LedgerKeyLookup({ idx, e -> "$idx|${e.at}|${e.kind}|${e.ref}|${e.qty}" }, d.entries),
                    contentType = LedgerContentTypeLookup(d.entries),
                ) { i ->
                    LedgerItemContent(d.entries, item)(this, i)
                }
                // A trailing gap so the last card is not flush with the bottom edge.
                item {
                    Spacer(Modifier.height(16.dp))
                }
            }
            else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No movement recorded for this item yet.", color = textSecondary, textAlign = TextAlign.Center)
            }
        }
    }
}

/**
 * A single totals tile. The hint line is drawn only when it is non-blank and differs from the main
 * text, so a quantity with one unit shows one line.
 */
@Composable
private fun LedStat(label: String, hierarchy: QtyHierarchy, color: Color, modifier: Modifier) {
    Column(
        modifier = modifier.clip(RoundedCornerShape(12.dp)).background(color.copy(0.10f))
            .padding(horizontal = 10.dp, vertical = 10.dp),
    ) {
        Text(hierarchy.main, color = color, fontSize = 14.sp, fontWeight = FontWeight.Bold, lineHeight = 17.sp)
        if (hierarchy.hint.isNotBlank() && hierarchy.hint != hierarchy.main) {
            Text(hierarchy.hint, color = color.copy(0.75f), style = MaterialTheme.typography.labelSmall)
        }
        Text(label, color = color.copy(0.9f), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * One ledger card: a signed quantity badge, the movement description with its time and batch, and
 * the running balance on the right.
 */
@Composable
internal fun LedEntryRow(e: MaterialLedgerEntryDto, item: MaterialSummaryItemDto) {
    // Any dir other than a case-insensitive "in", including a blank one, is treated as outgoing
    // and gets the minus sign.
    val isIn = e.dir.equals("in", true)
    val qtyH = msHierarchy(e.qty, item)
    val balH = msHierarchy(e.balance, item)
    // The colour is picked by kind first and falls back to direction. For example, kind "Transfer"
    // with dir "IN" matches no named kind and gets LedIn.
    val statusColor = when (e.kind.lowercase()) {
        "sale" -> LedOut
        "received", "return" -> LedIn
        "expired", "damaged" -> LedFoc
        "sample given" -> Color(0xFF7C3AED)
        else -> if (isIn) LedIn else LedOut
    }

    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(surfaceCard)
            .border(1.dp, statusColor.copy(0.28f), RoundedCornerShape(14.dp)).padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.widthIn(min = 52.dp, max = 92.dp).clip(RoundedCornerShape(8.dp))
                .background(statusColor.copy(0.12f)).padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                "${if (isIn) "+" else "−"}${qtyH.main}",
                color = statusColor, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center, lineHeight = 16.sp,
            )
            if (qtyH.hint.isNotBlank() && qtyH.hint != qtyH.main) {
                Text(qtyH.hint, color = statusColor.copy(0.8f), fontSize = 10.sp, textAlign = TextAlign.Center)
            }
        }
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(e.kind, color = statusColor, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
            // When the description is blank, the kind is repeated so the line is never empty.
            Text(
                e.particular.ifBlank { e.kind }, color = textPrimary,
                style = MaterialTheme.typography.bodySmall,
            )
            // Builds the grey meta line from the formatted time and the batch number, dropping
            // whichever is blank. It shows "time · Batch X", just one part, or nothing.
            val meta = listOfNotNull(
                ledFormatAt(e.at).takeIf { it.isNotBlank() },
                e.batchNo.takeIf { !it.isNullOrBlank() }?.let { "Batch $it" }
            ).joinToString(" · ")
            if (meta.isNotBlank()) {
                Text(meta, color = textMuted, style = MaterialTheme.typography.labelSmall)
            }
        }
        // Capped at 92dp so a long balance text cannot squeeze the centre column.
        Column(modifier = Modifier.widthIn(max = 92.dp), horizontalAlignment = Alignment.End) {
            Text("Bal", color = textMuted, style = MaterialTheme.typography.labelSmall)
            Text(
                balH.main, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End, lineHeight = 16.sp,
            )
            if (balH.hint.isNotBlank() && balH.hint != balH.main) {
                Text(balH.hint, color = textMuted, fontSize = 10.sp, textAlign = TextAlign.End)
            }
        }
    }
}

/**
 * Turns a server timestamp into display text, trying the full date-time pattern first, then date
 * only, and finally returning the trimmed raw string unchanged. Blank input gives an empty string,
 * which the meta line then omits.
 */
private fun ledFormatAt(raw: String): String {
    val t = raw.trim()
    if (t.isEmpty()) return ""
    // Parsing and formatting both use Asia/Kolkata, so the displayed clock time matches the input:
    // 14:07:00 shows as 2:07 PM. Because parse(String) only needs a leading match, trailing
    // fractional seconds are ignored.
    return runCatching {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        }.parse(t)!!.let {
            SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.ENGLISH).apply {
                timeZone = TimeZone.getTimeZone("Asia/Kolkata")
            }.format(it)
        }
    }.getOrElse {
        // Reached when the first pattern fails, for example an ISO string with "T" between date
        // and time. Only the first ten characters are parsed, and the day is shown without a time.
        // Both formatters here use the default zone, so the day does not shift.
        runCatching {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(t.take(10))!!
                .let { SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(it) }
        }.getOrElse { t }
    }
}
