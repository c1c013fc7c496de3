/*
 * Runs the product return flow as one composable that swaps four pages (day list, invoice search,
 * invoice cart, return detail) on a single page state. Every page sends its requests through one
 * shared call lambda, which writes failures into a message shown under the toolbar and hands back
 * only successful responses. A typical path goes list, then search (typed or scanned order id),
 * then invoice, where lines are picked with a quantity, unit and reason and submitted, which
 * returns to the list. Tapping a listed return opens its detail, where quarantine lines pending
 * inspection can be approved and the detail reloads from the reply. The invoice page loads its
 * invoice through loadInvoice rather than the shared call, so it writes the shared message itself.
 */
package com.example.myapplication.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.PackingUnits
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ProductReturnDetail
import com.example.myapplication.api.ProductReturnInvoice
import com.example.myapplication.api.ProductReturnInvoiceHit
import com.example.myapplication.api.ProductReturnInvoiceLine
import com.example.myapplication.api.ProductReturnItemPayload
import com.example.myapplication.api.ProductReturnListItem
import com.example.myapplication.api.ProductReturnOption
import com.example.myapplication.api.ProductReturnRequest
import com.example.myapplication.api.ProductReturnSubmitPayload
import com.example.myapplication.ui.theme.SurfaceLight
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Short local name for the shared slot object that supplies icons, labels and spacers to these
 * pages.
 */
private typealias ReturnSingletons = ProductReturnScreenSingletons

/**
 * India time zone, so "today", the seven date chips and a submitted return date follow this zone
 * rather than the device's zone.
 */
private val returnIst = ZoneId.of("Asia/Kolkata")

/** Product returns: the returns of a day (date chips) → a return's quarantine lines and their quality; a new return from
 * an invoice found by its number or QR → its lines, each with a quantity, unit and reason → "Create Return with self pickup". */
@Composable
fun ProductReturnScreen(employeeId: String, token: String, onBack: () -> Unit) {
    // Current page; it picks both the toolbar title and the page composed below. Starts on the
    // list.
    val page = remember { mutableStateOf<ReturnPage>(ReturnPage.List) }
    val scope = rememberCoroutineScope()
    // Error text shared by every page: set by the call lambda and by the invoice load, cleared by
    // any successful call and when an invoice is opened.
    val message = remember { mutableStateOf<String?>(null) }
    // System back goes from Invoice to Search so another invoice can be chosen; from Search or
    // Detail it goes to List; from List it leaves the screen through onBack.
    BackHandler {
        when (page.value) {
            ReturnPage.List -> onBack()
            is ReturnPage.Invoice -> page.value = ReturnPage.Search
            else -> page.value = ReturnPage.List
        }
    }
    // Each call of this screen: a failure shows its message (or that the server was not reached).
    val call: ReturnCall = { request ->
        val response = runCatching { ProductReturnRequestCall(request).invoke(scope) }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        message.value = when {
            // Null means the invocation threw; runCatching catches it, but CancellationException
            // is rethrown above so cancelling the calling coroutine is not reported as a failed
            // request.
            response == null -> "Could not reach the server."
            // The server answered but refused: show its own message, or a generic one if it sent
            // none. Because failures also return null, callers treat a refusal the same as no
            // connection.
            !response.success -> response.message ?: "Request failed."
            else -> null
        }
        response?.takeIf { it.success }
    }

    // Layout: orange toolbar, then the optional error line, then the current page.
    Column(Modifier.fillMaxSize().background(SurfaceLight)) {
        Row(
            Modifier.fillMaxWidth().background(ReturnOrangeDark).statusBarsPadding().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The toolbar arrow goes straight to List from every other page, even from Invoice,
            // where system back goes to Search.
            IconButton(
                onClick = { if (page.value == ReturnPage.List) onBack() else page.value = ReturnPage.List },
                content = ReturnSingletons.backIcon,
            )
            // Title per page; the invoice page shows its order id.
            val title = when (val p = page.value) {
                ReturnPage.List -> "Product Return"
                ReturnPage.Search -> "New product return"
                is ReturnPage.Invoice -> "Return · ${p.orderId}"
                is ReturnPage.Detail -> "Return details"
            }
            Text(title, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 20.sp)
        }
        // The error stays visible across page changes until a later call succeeds or an invoice is
        // opened.
        message.value?.let { Text(it, Modifier.padding(12.dp), color = Color(0xFFDC2626)) }
        when (val p = page.value) {
            // New return opens Search; tapping a listed return opens Detail by its id.
            ReturnPage.List -> ReturnListPage(employeeId, token, call, onNew = { page.value = ReturnPage.Search }) {
                page.value = ReturnPage.Detail(it.id)
            }
            // Opening an invoice clears any earlier error, such as from a failed search, before
            // the invoice page starts loading.
            ReturnPage.Search -> ReturnSearchPage(employeeId, token, call, onList = { page.value = ReturnPage.List }) {
                message.value = null
                page.value = ReturnPage.Invoice(it)
            }
            is ReturnPage.Invoice -> ReturnInvoicePage(employeeId, token, p.orderId, message, call) { page.value = ReturnPage.List }
            is ReturnPage.Detail -> ReturnDetailPage(employeeId, token, p.id, call)
        }
    }
}

/**
 * Calls the server once; yields the response only when it reports success, otherwise null.
 */
private typealias ReturnCall = suspend (ProductReturnRequest) -> com.example.myapplication.api.ProductReturnResponse?

/** The returns of one day, picked from the last seven days' chips (today first). */
@Composable
private fun ReturnListPage(
    employeeId: String, token: String, call: ReturnCall, onNew: () -> Unit, onOpen: (ProductReturnListItem) -> Unit,
) {
    // Remembered without keys, so "today" stays fixed for as long as this page stays composed.
    val today = remember { LocalDate.now(returnIst) }
    // Seven pairs of (ISO yyyy-MM-dd key sent to the server, "dd MMM" chip label); index 0 is
    // today, index 6 is six days back. Locale.US keeps the month abbreviations in English.
    val dates = remember(today) {
        (0L until 7L).map { today.minusDays(it) }.map { it.toString() to it.format(DateTimeFormatter.ofPattern("dd MMM", Locale.US)) }
    }
    // Selected day key; starts at today's key.
    val dateKey = remember { mutableStateOf<String?>(today.toString()) }
    val returns = remember { mutableStateOf<List<ProductReturnListItem>?>(null) }
    // Keyed on the selected day, so picking another chip cancels a load still running and starts a
    // new one. Clearing to null first shows the spinner; a failed call ends as an empty list plus
    // the shared error.
    LaunchedEffect(dateKey.value) {
        returns.value = null
        returns.value = call(ProductReturnRequest(employeeId, token, "list", dateKey = dateKey.value))?.returns.orEmpty()
    }
    Box(Modifier.fillMaxSize()) {
        // One lazy column holds the chip row, the new-return button, the returns (or spinner or
        // empty text) and a trailing spacer.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 8.dp)) {
            item {
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Chip content built from the date pairs, the current key, a setter for it and
                    // today's key, invoked once per chip index.
                    val chip = ReturnListDateItem(dates, dateKey.value, { dateKey.value = it }, today.toString())
                    items(dates.size) { index -> with(chip) { invoke(index) } }
                }
            }
            item {
                Button(
                    onClick = onNew,
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = ReturnOrangeDark),
                    content = ReturnSingletons.newReturnLabel,
                )
            }
            // Read once so the null/empty/filled branches all test the same snapshot.
            val list = returns.value
            when {
                // Null means a load is still in flight.
                list == null -> item { Box(Modifier.fillMaxWidth().padding(24.dp), Alignment.Center) { CircularProgressIndicator() } }
                // Also reached when the call failed, since failure is turned into an empty list.
                list.isEmpty() -> item { Text("No returns on this day.", Modifier.padding(16.dp), color = TextSecondary) }
                else -> {
                    // Row content built from the list and the open callback, invoked per index.
                    val content = ReturnListItemContent(list, onOpen)
                    // Keys are the return ids; the !! needs the lookup to find a key for every
                    // index, and LazyColumn rejects duplicate keys, so ids must be unique within
                    // the day.
                    val keyOf = ReturnListKeyLookup({ (it as ProductReturnListItem).id }, list)
                    items(list.size, key = { keyOf(it)!! }, contentType = ReturnListTypeLookup(ReturnListNullKey, list)) { index ->
                        with(content) { invoke(index) }
                    }
                }
            }
            item(content = ReturnSingletons.bottomSpacer)
        }
        // Floating button with the same action as the full-width New return button.
        FloatingActionButton(
            onClick = onNew,
            containerColor = ReturnOrangeDark,
            modifier = Modifier.align(Alignment.BottomEnd).padding(20.dp),
            content = ReturnSingletons.newReturnIcon,
        )
    }
}

/** A new return: find the invoice by its number (or scan its QR), then open it. */
@Composable
private fun ReturnSearchPage(employeeId: String, token: String, call: ReturnCall, onList: () -> Unit, onInvoice: (String) -> Unit) {
    // Scope for search requests started from clicks.
    val scope = rememberCoroutineScope()
    val query = remember { mutableStateOf("") }
    val rows = remember { mutableStateOf<List<ProductReturnInvoiceHit>>(emptyList()) }
    val scanning = remember { mutableStateOf(false) }
    // Each tap starts its own request with the trimmed query, even if it is empty; if several
    // overlap, the last one to finish sets the rows. A failed search empties the rows.
    fun search() {
        scope.launch { rows.value = call(ProductReturnRequest(employeeId, token, "search", q = query.value.trim()))?.rows.orEmpty() }
    }
    // Search field and buttons first, then one card per invoice hit.
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            OutlinedTextField(
                query.value, { query.value = it }, Modifier.fillMaxWidth(), singleLine = true,
                label = ReturnSingletons.orderIdLabel,
                placeholder = ReturnSingletons.orderIdPlaceholder,
                trailingIcon = { IconButton(onClick = { search() }, content = ReturnSingletons.searchIcon) },
            )
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Opens the QR scanner dialog below.
                OutlinedButton(onClick = { scanning.value = true }, content = ReturnSingletons.scanInvoiceQrLabel)
                TextButton(onClick = onList, content = ReturnSingletons.returnOrderListLabel)
            }
        }
        val list = rows.value
        // Hits are keyed by order id, so the same order id must not come back twice in one result.
        val keyOf = ReturnRowKeyLookup({ (it as ProductReturnInvoiceHit).orderId }, list)
        items(list.size, key = { keyOf(it)!! }, contentType = ReturnRowTypeLookup(ReturnRowNullKey, list)) { index ->
            val row = list[index]
            // Tapping a card opens that invoice by its order id.
            Card(
                Modifier.fillMaxWidth().clickable { onInvoice(row.orderId) },
                colors = CardDefaults.cardColors(containerColor = Color.White),
            ) {
                Column(Modifier.padding(12.dp)) {
                    Text(row.orderId, fontWeight = FontWeight.Bold, color = TextPrimary)
                    Text("${row.customerName} · ${row.createdAt}", color = TextSecondary, fontSize = 12.sp)
                    // Payable amount shown in rupees as the server sent it.
                    Text("Payable ₹${row.payable}", color = ReturnOrangeDark, fontSize = 12.sp)
                }
            }
        }
    }
    // A scan closes the dialog and opens the trimmed code directly as an order id, without a
    // search; a wrong code shows up as a failed invoice load.
    if (scanning.value) {
        InvoiceScannerDialog(onDismiss = { scanning.value = false }) { code ->
            scanning.value = false
            onInvoice(code.trim())
        }
    }
}

/** The invoice's lines: find a product, give its quantity / unit / reason, then create the return from the cart. */
@Composable
private fun ReturnInvoicePage(
    employeeId: String, token: String, orderId: String, message: MutableState<String?>, call: ReturnCall, onDone: () -> Unit,
) {
    // Scope for the submit request.
    val scope = rememberCoroutineScope()
    val invoice = remember { mutableStateOf<ProductReturnInvoice?>(null) }
    val reasons = remember { mutableStateOf<List<ProductReturnOption>>(emptyList()) }
    // Cart as ordered orderListIds; the three maps below hold each cart line's entered quantity
    // text, unit and reason by the same id.
    val selectedIds = remember { mutableStateListOf<Int>() }
    val qty = remember { mutableStateMapOf<Int, String>() }
    val qtyUnit = remember { mutableStateMapOf<Int, String>() }
    val reason = remember { mutableStateMapOf<Int, String>() }
    // The line whose quantity dialog is open; null means no dialog.
    val qtyLine = remember { mutableStateOf<ProductReturnInvoiceLine?>(null) }
    val productQuery = remember { mutableStateOf("") }
    // Whether the product search field has replaced the Find product button.
    val finding = remember { mutableStateOf(false) }
    // True while a submit is running; it disables the create button.
    val busy = remember { mutableStateOf(false) }
    // Loads once per order id. On failure the invoice stays null, so the spinner below keeps
    // showing while the message explains why.
    LaunchedEffect(orderId) {
        val response = runCatching { loadInvoice(employeeId, token, orderId) }.getOrNull()
        if (response?.success == true) {
            invoice.value = response.invoice
            reasons.value = response.reasons
        } else {
            message.value = response?.message ?: "Could not reach the server."
        }
    }
    // Nothing else composes until the invoice exists; the early return leaves only the spinner.
    val inv = invoice.value ?: run {
        Box(Modifier.fillMaxWidth().padding(24.dp), Alignment.Center) { CircularProgressIndicator() }
        return
    }
    // Per-line "Returnable" text built from each line's maxReturnable through returnHierarchy,
    // shown in both hit and cart rows.
    val stockLabels = inv.lines.associate { it.orderListId to "Returnable: ${returnHierarchy(it, it.maxReturnable).line()}" }
    val q = productQuery.value.trim()
    // Case-insensitive match on product name or batch number; an empty query matches every line.
    val hits = inv.lines.filter { q.isEmpty() || it.productName.contains(q, true) || it.batchNo.contains(q, true) }
    // Cart rows follow selection order; an id with no matching line is dropped.
    val cart = selectedIds.mapNotNull { id -> inv.lines.firstOrNull { it.orderListId == id } }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Column {
                Text("${inv.orderId} · ${inv.invoiceDate}", fontWeight = FontWeight.Bold, color = TextPrimary)
                Text("${inv.customerName} · Payable ₹${inv.payable}", color = TextSecondary)
                if (inv.policyNote.isNotBlank()) Text(inv.policyNote, color = TextSecondary, fontSize = 12.sp)
                // When the invoice cannot be returned, both Find product and the create button
                // stay disabled.
                if (!inv.canReturn) Text("This invoice cannot be returned.", color = Color(0xFFDC2626))
            }
        }
        item {
            if (finding.value) {
                OutlinedTextField(
                    productQuery.value, { productQuery.value = it }, Modifier.fillMaxWidth(), singleLine = true,
                    placeholder = ReturnSingletons.productSearchPlaceholder,
                    leadingIcon = ReturnSingletons.productSearchIcon,
                    trailingIcon = {
                        if (productQuery.value.isNotEmpty()) {
                            IconButton(onClick = { productQuery.value = "" }, content = ReturnSingletons.clearIcon)
                        }
                    },
                )
            } else {
                OutlinedButton(onClick = { finding.value = true }, enabled = inv.canReturn, content = ReturnSingletons.findProductLabel)
            }
        }
        if (finding.value) {
            // Hit rows receive the cart ids, qtyLine and the query, so a row can open the quantity
            // dialog.
            val content = ReturnInvoiceItemContent(hits, stockLabels, selectedIds, qtyLine, productQuery)
            // Keys carry a "hit-" prefix because a line can appear both here and in the cart below
            // within the same LazyColumn; without the prefixes their keys would clash.
            items(
                hits.size,
                key = { index -> "hit-" + ReturnInvoiceKeyFn({ (it as ProductReturnInvoiceLine).orderListId }, hits)(index) },
                contentType = ReturnInvoiceContentTypeFn(ReturnInvoiceNullContentType(), hits),
            ) { index -> with(content) { invoke(index) } }
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                BadgedBox(
                    badge = { Badge { Text("${cart.size}") } },
                    modifier = Modifier.background(ReturnOrangeDark, RoundedCornerShape(50)).padding(8.dp),
                    content = ReturnSingletons.cartIcon,
                )
                Text("  Return cart", fontWeight = FontWeight.Bold, color = TextPrimary)
            }
        }
        // Cart rows receive every editing map plus qtyLine, so each row can reopen its dialog or
        // leave the cart.
        val cartContent = ReturnInvoiceCartItem(cart, stockLabels, qty, qtyUnit, reasons, reason, selectedIds, qtyLine, productQuery)
        items(
            cart.size,
            key = { index -> "cart-" + ReturnCartKeyFn({ (it as ProductReturnInvoiceLine).orderListId }, cart)(index) },
            contentType = ReturnCartContentTypeFn(ReturnCartNullContentType(), cart),
        ) { index -> with(cartContent) { invoke(index) } }
        item {
            Button(
                enabled = !busy.value && cart.isNotEmpty() && inv.canReturn,
                onClick = {
                    busy.value = true
                    val items = cart.map { line ->
                        val base = returnBaseQty(line, qty[line.orderListId]?.toDoubleOrNull() ?: 0.0, qtyUnit[line.orderListId] ?: defaultReturnUnit(line))
                        // With at least two per box the base splits into whole boxes plus loose
                        // strips: 23 with 10 per box gives 2 boxes and 3 loose. Otherwise all 23
                        // go as loose strips, and the guard also keeps a per-box value of 0 out of
                        // the division.
                        val perBox = returnPerBox(line)
                        ProductReturnItemPayload(
                            orderListId = line.orderListId,
                            returnBoxes = if (perBox >= 2) base / perBox else 0,
                            returnLooseStrips = if (perBox >= 2) base % perBox else base,
                            returnReason = reason[line.orderListId] ?: "commercial_return",
                        )
                    }
                    val request = ProductReturnRequest(
                        employeeId, token, "submit",
                        payload = ProductReturnSubmitPayload(orderId = inv.orderId, returnDate = LocalDate.now(returnIst).toString(), items = items),
                    )
                    scope.launch {
                        // busy stays true until the request ends, blocking double submits; on
                        // success the flow goes back to the list, while on failure the cart stays
                        // intact and the error shows.
                        val response = call(request)
                        busy.value = false
                        if (response != null) onDone()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = ReturnOrangeDark),
                content = ReturnSingletons.selfPickupReturnLabel,
            )
        }
        item(content = ReturnSingletons.bottomSpacer)
    }
    // Opens when a hit or cart row sets qtyLine, starting from any saved values or the defaults.
    qtyLine.value?.let { line ->
        ReturnQtyDialog(
            line = line,
            reasons = reasons.value,
            initialQty = qty[line.orderListId].orEmpty(),
            initialUnit = qtyUnit[line.orderListId] ?: defaultReturnUnit(line),
            initialReason = reason[line.orderListId] ?: "commercial_return",
            onDismiss = { qtyLine.value = null },
        ) { entered, unit, why ->
            val id = line.orderListId
            // Whole numbers are stored without a fraction so the dialog reopens with "3" rather
            // than "3.0"; 2.5 stays "2.5".
            qty[id] = if (entered % 1.0 == 0.0) entered.toLong().toString() else entered.toString()
            qtyUnit[id] = unit
            reason[id] = why
            // Confirming adds the line to the cart only once; editing an existing cart line keeps
            // its place.
            if (id !in selectedIds) selectedIds.add(id)
            qtyLine.value = null
        }
    }
}

/** A return's detail: its lines waiting in quarantine, each one approved back into the employee's own stock. */
@Composable
private fun ReturnDetailPage(employeeId: String, token: String, id: Int, call: ReturnCall) {
    val scope = rememberCoroutineScope()
    val detail = remember { mutableStateOf<ProductReturnDetail?>(null) }
    val quality = remember { mutableStateOf<List<ProductReturnOption>>(emptyList()) }
    val busy = remember { mutableStateOf(false) }
    // Shared by the first load and each approval: a successful reply replaces both the detail and
    // the quality options, while a failure keeps the current detail and sets the error.
    suspend fun load(request: ProductReturnRequest) {
        call(request)?.let { response ->
            detail.value = response.salesReturn
            quality.value = response.quality
        }
    }
    // Loads once per return id.
    LaunchedEffect(id) { load(ProductReturnRequest(employeeId, token, "detail", salesReturnId = id)) }
    // Spinner until the first detail arrives; a failed first load leaves it spinning with the
    // error above.
    val d = detail.value ?: run {
        Box(Modifier.fillMaxWidth().padding(24.dp), Alignment.Center) { CircularProgressIndicator() }
        return
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Column {
                Text(d.returnNo, fontWeight = FontWeight.Bold, color = TextPrimary, fontSize = 18.sp)
                Text("Invoice ${d.orderId} · ${d.customerName}", color = TextSecondary)
                Text("${d.returnDate} · ${d.pickupMode} pickup · ₹${d.totalValue}", color = TextSecondary, fontSize = 12.sp)
                Text("Status: ${d.status} · ${d.pendingInspect} pending inspection", color = ReturnOrangeDark, fontSize = 12.sp)
                if (d.stockDestination.isNotBlank()) Text("Stock: ${d.stockDestination}", color = TextSecondary, fontSize = 12.sp)
            }
        }
        // Placeholder item when no lines are waiting in quarantine.
        if (d.quarantine.isEmpty()) item(content = ReturnSingletons.noQuarantineLinesItem)
        items(d.quarantine.size) { index ->
            val line = d.quarantine[index]
            // Shows the quality option's label when one has this status id, otherwise the raw
            // status.
            val status = quality.value.firstOrNull { it.id == line.qualityStatus }?.label ?: line.qualityStatus
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(Modifier.padding(12.dp)) {
                    Text(line.productName, fontWeight = FontWeight.Bold, color = TextPrimary)
                    Text("Batch ${line.batchNo} · Exp ${line.expiryDate} · ${line.packing}", color = TextSecondary, fontSize = 12.sp)
                    // Quantity in strips, formatted into the packing hierarchy of this line.
                    Text(
                        PackingUnits.formatHierarchy(line.qtyStrips, line.packing, line.category, line.stripsPerBox).line(),
                        color = TextPrimary, fontSize = 13.sp,
                    )
                    Text("Quality: $status", color = ReturnOrangeDark, fontSize = 12.sp)
                    // Only lines still pending inspection get the approve button. busy is shared
                    // by every line, so one approval disables all buttons until its reload
                    // finishes.
                    if (line.qualityStatus == "pending_inspection") {
                        Button(
                            enabled = !busy.value,
                            onClick = {
                                busy.value = true
                                scope.launch {
                                    // The update reply goes through load, so the page redraws from
                                    // the return it carries.
                                    load(
                                        ProductReturnRequest(
                                            employeeId, token, "update_quality", salesReturnId = d.id, quarantineId = line.id,
                                            qualityStatus = "approved",
                                        ),
                                    )
                                    // Re-enables the buttons whether the update succeeded or
                                    // failed.
                                    busy.value = false
                                }
                            },
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669)),
                            content = ReturnSingletons.approvedForMyStockLabel,
                        )
                    }
                }
            }
        }
    }
}
