/*
 * Shows the signed-in employee's DISP and FOC orders as a filterable list, and swaps in a detail
 * screen for one order when one is selected. The composable keeps all its state in remembered
 * values. load() refetches the list on a background dispatcher and writes orders, error and
 * loading back. Two chip rows narrow the list, first by kind and then by status. When
 * openOrderIdState is non-null, the function draws FocOrderDetailScreen and returns early, and
 * closing that screen clears the id and reloads. MolOrderCard draws one order, and molStatusColors
 * picks its status badge colours.
 */
package com.example.myapplication.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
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

import com.example.myapplication.FocOrderDetailScreen
import com.example.myapplication.api.FocOrderEntry
import com.example.myapplication.ui.theme.surfaceCard
import com.example.myapplication.ui.theme.surfaceLight
import com.example.myapplication.ui.theme.textMuted
import com.example.myapplication.ui.theme.textPrimary
import com.example.myapplication.ui.theme.textSecondary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val MolIndigo = Color(0xFF3730A3)
private val MolIndigoMid = Color(0xFF4F46E5)
/**
 * Accent for orders that isDisp() accepts; MolFoc is used for every other order, in the chips and
 * on the cards.
 */
private val MolDisp = Color(0xFF0F766E)
private val MolFoc = Color(0xFFB45309)

/**
 * Each entry is compared with an order's status ignoring case, and "All" means no status filter.
 * Statuses outside this list, such as the "active" or "dispatched" that molStatusColors knows, are
 * counted and shown only under "All".
 */
private val MolStatuses = listOf("All", "Pending", "Received", "Cancelled")

/**
 * The id is trimmed before the prefix test, so " disp-12" counts as DISP; anything without the
 * prefix is treated as FOC.
 */
private fun FocOrderEntry.isDisp(): Boolean =
    focOrderId.trim().startsWith("DISP", ignoreCase = true)

@Composable
fun MaterialOrderListScreen(
    employeeId: String,
    token: String,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Starts as true so the first frame shows the spinner instead of "No orders here." before the
    // initial load finishes.
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var orders by remember { mutableStateOf<List<FocOrderEntry>>(emptyList()) }
    var filter by remember { mutableStateOf(MolKind.All) }
    var statusFilter by remember { mutableStateOf("All") }
    // Kept as a State object as well as a delegated var so the holder itself can be passed to
    // OrderItemContent; the detail switch below reads this same state.
    val openOrderIdState = remember { mutableStateOf<String?>(null) }
    var selectedFocOrderId by openOrderIdState

    // Clears the old error before starting so the error screen gives way to the spinner during a
    // retry; orders is left untouched until a result arrives.
    fun load() {
        loading = true
        error = null
        scope.launch {
            try {
                val res = withContext(Dispatchers.IO) { fetchFocOrderList(employeeId, token) }
                // On an unsuccessful response the previous orders stay in place, so a failed
                // refresh keeps the old list and the error only becomes visible when that list is
                // empty.
                if (res.success) orders = res.orders else error = res.message ?: "Unable to load orders"
            } catch (e: Exception) {
                error = e.message ?: "Network error"
            } finally {
                // Runs on success, failure and exception alike, so the refresh button is
                // re-enabled in every case.
                loading = false
            }
        }
    }

    // The Unit key makes this run once when the screen enters composition; it sits above the early
    // return, so showing the detail screen does not restart it.
    LaunchedEffect(Unit) { load() }

    // While an order is selected, its detail screen replaces the list.
    selectedFocOrderId?.let { focId ->
        BackHandler {
            selectedFocOrderId = null
            load()
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MolIndigoMid)
                .statusBarsPadding(),
        ) {
            FocOrderDetailScreen(
                employeeId = employeeId,
                token = token,
                focOrderId = focId,
                onBack = {
                    selectedFocOrderId = null
                    load()
                },
            )
        }
        // Skips the whole list UI, including its BackHandler, so the handler above is the only
        // back handler this function registers while the detail is open.
        return
    }

    // Kind filtering is kept as a separate step because the status chip counts are taken from this
    // intermediate list, not from the final one.
    val kindFiltered = orders.filter { o ->
        when (filter) {
            MolKind.All -> true
            MolKind.Disp -> o.isDisp()
            MolKind.Foc -> !o.isDisp()
        }
    }
    // Example: with the DISP filter and status "Pending", an order whose status is "PENDING"
    // passes, because the comparison ignores case.
    val filtered = kindFiltered.filter {
        statusFilter == "All" || it.status.equals(statusFilter, ignoreCase = true)
    }

    // Registered only while the list is shown, and it hands system back to the caller.
    BackHandler { onBack() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(surfaceLight),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(MolIndigo, MolIndigoMid)))
                .statusBarsPadding()
                .padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 16.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.16f)),
                ) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                }
                Column(
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        "DISP & FOC orders",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "Stock allocated to you",
                        color = Color.White.copy(alpha = 0.82f),
                        fontSize = 12.sp,
                    )
                }
                // While a load runs, the button is disabled and shows a small spinner in place of
                // the refresh icon, so repeated taps here cannot start overlapping loads.
                IconButton(
                    onClick = { load() },
                    enabled = !loading,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.16f)),
                ) {
                    if (loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Icon(Icons.Filled.Refresh, contentDescription = "Refresh", tint = Color.White)
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Kind counts come from all loaded orders, whatever kind or status is selected.
            // Example: with 5 orders, 2 of them DISP, the chips read All · 5, DISP · 2 and FOC ·
            // 3.
            val dispC = orders.count { it.isDisp() }
            val focC = orders.size - dispC
            listOf(
                Triple(MolKind.All, "All · ${orders.size}", MolIndigo),
                Triple(MolKind.Disp, "DISP · $dispC", MolDisp),
                Triple(MolKind.Foc, "FOC · $focC", MolFoc),
            ).forEach { (k, label, color) ->
                val sel = filter == k
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(50))
                        .background(if (sel) color else color.copy(alpha = 0.12f))
                        .border(
                            1.dp,
                            if (sel) color else color.copy(alpha = 0.35f),
                            RoundedCornerShape(50),
                        )
                        .clickable { filter = k }
                        .padding(horizontal = 6.dp, vertical = 9.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        label,
                        color = if (sel) Color.White else color,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The status chip row scrolls horizontally, so more chips fit than the screen width
            // allows.
            MolStatuses.forEach { s ->
                val sel = statusFilter == s
                // The counts follow the chosen kind: under DISP, "Pending 1" counts only DISP
                // orders whose status is pending in any letter case.
                val n = if (s == "All") kindFiltered.size else
                    kindFiltered.count { it.status.equals(s, ignoreCase = true) }
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(if (sel) textPrimary else surfaceCard)
                        .border(1.dp, if (sel) textPrimary else Color(0xFFE2E8F0), RoundedCornerShape(50))
                        .clickable { statusFilter = s }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                ) {
                    Text(
                        "$s $n",
                        color = if (sel) Color.White else textSecondary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))

        // Copied into a local val so the delegated state can be smart-cast to non-null for the
        // Text below.
        val err = error
        // The branches are checked in order. An error shows full-screen only when there are no
        // orders to show, and the spinner shows only on an empty list; during a refresh of a
        // non-empty list the list stays visible.
        when {
            err != null && orders.isEmpty() -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        modifier = Modifier.padding(32.dp),
                    ) {
                        Icon(
                            Icons.Filled.CloudOff,
                            contentDescription = null,
                            modifier = Modifier.size(44.dp),
                            tint = textMuted,
                        )
                        Text(err, color = Color(0xFFDC2626), textAlign = TextAlign.Center)
                        Button(
                            onClick = { load() },
                            colors = ButtonDefaults.buttonColors(containerColor = MolIndigoMid),
                        ) { Text("Retry") }
                    }
                }
            }
            loading && orders.isEmpty() -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = MolIndigoMid)
                }
            }
            // Also reached when orders exist but the kind and status chips exclude all of them.
            filtered.isEmpty() -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        "No orders here.",
                        color = textSecondary,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Items are keyed by focOrderId, so ids must be unique within filtered because
                    // LazyColumn rejects duplicate keys. The shared selection state is handed to
                    // each item's content.
                    items(filtered.size, key = OrderKeyLookup({ it.focOrderId }, filtered), contentType = OrderContentTypeLookup(NullContentType, filtered)) { i ->
                        OrderItemContent(filtered, openOrderIdState)(this, i)
                    }
                    item { }
                }
            }
        }
    }
}

/**
 * Builds one order card: a coloured stripe on the left, a kind tag, the id and a status badge, an
 * optional title, an item and quantity line, and an optional creation line. The accent colour
 * follows isDisp(), and the whole card calls onClick.
 */
@Composable
internal fun MolOrderCard(entry: FocOrderEntry, onClick: () -> Unit) {
    val disp = entry.isDisp()
    val accent = if (disp) MolDisp else MolFoc
    val statusColors = molStatusColors(entry.status)
    val shape = RoundedCornerShape(14.dp)
    // IntrinsicSize.Min sizes the row to its tallest child, so the fillMaxHeight stripe and arrow
    // below match the text column's height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clip(shape)
            .background(surfaceCard)
            .border(1.dp, accent.copy(alpha = 0.35f), shape)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(modifier = Modifier.width(5.dp).fillMaxHeight().background(accent))
        Column(
            modifier = Modifier.weight(1f).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(accent.copy(alpha = 0.12f))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                ) {
                    Text(
                        if (disp) "DISP" else "FOC",
                        color = accent,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                Text(
                    entry.focOrderId,
                    modifier = Modifier.weight(1f),
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.labelLarge,
                )
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(statusColors.second)
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                ) {
                    Text(
                        entry.status,
                        color = statusColors.first,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            if (entry.orderTitle.isNotBlank()) {
                Text(
                    entry.orderTitle,
                    color = textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The item count picks singular or plural: 1 gives "1 item" and 3 gives "3 items".
            val items = entry.totalItems
            val itemsLabel = if (items == 1) "item" else "items"
            // Zero or negative givenQty falls back to totalQty. Example: givenQty 0 and totalQty 7
            // shows "Given 7".
            val qty = entry.givenQty.takeIf { it > 0 } ?: entry.totalQty
            Text(
                "$items $itemsLabel · Given $qty",
                color = accent,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium,
            )
            // Blank parts are dropped before joining. With a blank createdAt and createdByName
            // "Sam" the line is "by Sam", and when both are blank the line is hidden.
            val meta = listOfNotNull(
                entry.createdAt.takeIf { it.isNotBlank() },
                entry.createdByName.takeIf { it.isNotBlank() }?.let { "by $it" },
            ).joinToString(" · ")
            if (meta.isNotBlank()) {
                Text(meta, color = textMuted, style = MaterialTheme.typography.labelSmall)
            }
        }
        Box(
            modifier = Modifier.fillMaxHeight().padding(end = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Open", tint = textMuted)
        }
    }
}

/**
 * Returns a pair whose first colour is used for the badge text and whose second is used for its
 * background. The status is lowercased, so matching ignores case. "dispatched" shares the pending
 * pair, and any unlisted status gets the neutral fallback pair.
 */
private fun molStatusColors(status: String): Pair<Color, Color> = when (status.lowercase()) {
    "pending" -> Color(0xFFB45309) to Color(0xFFFEF3C7)
    "received" -> Color(0xFF059669) to Color(0xFFD1FAE5)
    "active" -> Color(0xFF0D9488) to Color(0xFFCCFBF1)
    "cancelled" -> Color(0xFFDC2626) to Color(0xFFFFE4E6)
    "dispatched" -> Color(0xFFB45309) to Color(0xFFFEF3C7)
    else -> Color(0xFF64748B) to Color(0xFFF1F5F9)
}
