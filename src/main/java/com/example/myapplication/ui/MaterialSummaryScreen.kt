/*
 * Shows an employee's current DISP and FOC stock as a searchable card list with All/DISP/FOC
 * chips, opens an item's ledger or the order list, and switches a DISP batch between own-stock and
 * warehouse billing after a confirmation. MaterialSummaryScreen keeps all its state in remembered
 * holders: search text drives a debounced call to load, while the filter only re-filters the
 * loaded items through isListed. MsItemCard and MsBatchRow take quantities, accent colours, batch
 * labels and unit text from the helpers at the end of the file, ending in msHierarchy. A non-null
 * batchToggle shows MsToggleConfirmDialog, whose confirm hands the toggle to onToggleConfirmed.
 */
package com.example.myapplication.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.api.MaterialSummaryItemDto
import com.example.myapplication.ui.theme.SurfaceLight
import com.example.myapplication.ui.theme.TextMuted
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.delay
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.myapplication.ui.theme.TextPrimary
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Close
import androidx.compose.ui.graphics.SolidColor
import com.example.myapplication.ui.theme.textMuted
import com.example.myapplication.ui.theme.textPrimary
import com.example.myapplication.ui.theme.textSecondary
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.example.myapplication.QtyHierarchy
import com.example.myapplication.api.MaterialSummaryBatchDto
import com.example.myapplication.ui.theme.SurfaceCard
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import com.example.myapplication.PackingUnits
import java.util.Locale

/**
 * The header gradient runs from MsIndigo to MsIndigoMid. MsIndigo also fills the active All chip,
 * and MsIndigoMid colours the retry button, the loading spinner, the search icon and the text
 * cursor.
 */
private val MsIndigo = Color(0xFF3730A3)
private val MsIndigoMid = Color(0xFF4F46E5)
/**
 * MsDisp and MsFoc colour the DISP and FOC chips. MsDisp also fills the own-stock switch track,
 * its spinner and the "Own stock" caption.
 */
private val MsDisp = Color(0xFF0F766E)
private val MsFoc = Color(0xFFB45309)

/**
 * Shows the order list, one item's ledger or the stock list, checked in that order on each
 * recomposition. All state is held here, so coming back from the ledger keeps the loaded items,
 * search text and filter. employeeId and token go unchanged to load, the sub-screens and
 * onToggleConfirmed. onBack is called by the header back button and by the system back gesture.
 */
@Composable
fun MaterialSummaryScreen(employeeId: String, token: String, onBack: () -> Unit) {
    // Passed to load and onToggleConfirmed. A scope from rememberCoroutineScope is cancelled when
    // this screen leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Starts true so that, before the first load finishes, the empty list reaches the spinner
    // branch below rather than the "No current DISP or FOC stock." message.
    val loading = remember { mutableStateOf(true) }
    // Filled and cleared by load. A non-null value only takes over the screen while items is
    // empty.
    val error = remember { mutableStateOf<String?>(null) }
    val items = remember { mutableStateOf<List<MaterialSummaryItemDto>>(emptyList()) }
    val query = remember { mutableStateOf("") }
    // Applied on the client only. It is never passed to load, so switching chips filters the items
    // already held.
    val filter = remember { mutableStateOf(MsStockFilter.All) }
    // Non-null while a batch switch waits for confirmation. It puts the dialog over the list, and
    // Cancel or back press sets it back to null.
    val batchToggle = remember { mutableStateOf<MsBatchToggle?>(null) }
    val pendingToggle = remember { mutableStateOf<String?>(null) }
    // Set to an item to replace the list with that item's ledger. The ledger's back sets it to
    // null again.
    val selectedDto = remember { mutableStateOf<MaterialSummaryItemDto?>(null) }
    // True replaces the screen with the order list. It is checked before selectedDto, so it wins
    // when both are set.
    val showOrderList = remember { mutableStateOf(false) }
    // Read once so the effect below is keyed on this text and the search bar shows the same value.
    val search = query.value

    // Debounce the search before reloading
    LaunchedEffect(search) {
        // LaunchedEffect restarts whenever search changes and cancels a delay that is still
        // waiting, so load runs only after typing pauses for 280 ms. Typing "ab" quickly gives one
        // load with "ab". The effect also runs once on entry with the empty text, which makes the
        // first load.
        delay(280)
        load(coroutineScope, loading, error, employeeId, token, items, query.value)
    }

    // These early returns leave out the header, the BackHandler and the confirm dialog while a
    // sub-screen shows. The search effect above stays active.
    if (showOrderList.value) {
        // Coming back from the order list clears the search and reloads straight away with the
        // empty text, so the list is fresh without waiting for the debounce.
        MaterialOrderListScreen(
            employeeId = employeeId,
            token = token,
            onBack = {
                showOrderList.value = false
                query.value = ""
                load(coroutineScope, loading, error, employeeId, token, items, "")
            }
        )
        return
    }

    // Copied to a local so the null check below can smart-cast it, which a read through the state
    // holder's value does not allow.
    val dto = selectedDto.value
    if (dto != null) {
        // The ledger only clears selectedDto, so the list returns with the items, search and
        // filter it had, without a reload.
        MaterialLedgerScreen(
            employeeId = employeeId,
            token = token,
            item = dto,
            onBack = { selectedDto.value = null }
        )
        return
    }

    // Registered only on the list itself, because both sub-screens return before this line.
    BackHandler { onBack() }

    // The Box lets the confirm dialog sit over the whole column.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().background(SurfaceLight),
        ) {
            // Header
            Box(
                modifier = Modifier.fillMaxWidth()
                    .background(Brush.verticalGradient(listOf(MsIndigo, MsIndigoMid)))
                    .statusBarsPadding()
                    .padding(start = 8.dp, end = 8.dp, top = 6.dp, bottom = 14.dp)
            ) {
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        IconButton(
                            onClick = onBack,
                            modifier = Modifier.size(40.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.16f))
                        ) {
                            Icon(Icons.Default.ArrowBack, null, tint = Color.White, modifier = Modifier.size(20.dp))
                        }
                        // weight(1f) gives the title column all the width between the two 40 dp
                        // buttons, and its text is centred there.
                        Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("Material Summary", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                            Text("Current stock in hand", color = Color.White.copy(alpha = 0.82f), fontSize = 12.sp)
                        }
                        // Opens the order list in place of this screen.
                        IconButton(
                            onClick = { showOrderList.value = true },
                            modifier = Modifier.size(40.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.16f))
                        ) {
                            Icon(Icons.Default.Inbox, null, tint = Color.White, modifier = Modifier.size(20.dp))
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    // Each keystroke updates query, which restarts the debounced load above.
                    MsSearchBar(search, { query.value = it }, modifier = Modifier.padding(horizontal = 8.dp))
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Changing the chip only recomputes visible below. Nothing is reloaded.
            MsFilterBar(filter = filter.value, onFilterChange = { filter.value = it })
            Spacer(modifier = Modifier.height(10.dp))
            // Recomputed on every recomposition from the loaded items and the current chip.
            val visible = items.value.filter { it.isListed(filter.value) }
            when {
                // The branches are tried in order, so the error screen appears only when nothing
                // is loaded. If a reload fails while rows are held, the list stays on screen.
                error.value != null && items.value.isEmpty() ->
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(modifier = Modifier.padding(32.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.Default.CloudOff, null, modifier = Modifier.size(44.dp), tint = TextMuted)
                            Text(error.value!!, color = Color(0xFFDC2626), textAlign = TextAlign.Center)
                            // Retry reloads with the current search text at once and skips the
                            // debounce.
                            Button(onClick = { load(coroutineScope, loading, error, employeeId, token, items, query.value) }, colors = ButtonDefaults.buttonColors(containerColor = MsIndigoMid)) {
                                Text("Retry")
                            }
                        }
                    }
                // Once items exist, reloads keep the old list visible instead of the spinner.
                loading.value && items.value.isEmpty() ->
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = MsIndigoMid) }
                // A finished load with no rows at all shows the All wording, whatever the chip.
                items.value.isEmpty() ->
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("No current DISP or FOC stock.", color = TextSecondary)
                    }
                // Rows exist but none pass the active chip, so the message names that chip's
                // stock.
                visible.isEmpty() ->
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        val txt = when (filter.value) {
                            MsStockFilter.Disp -> "No current DISP stock."
                            MsStockFilter.Foc -> "No current FOC stock."
                            MsStockFilter.All  -> "No current DISP or FOC stock."
                        }
                        Text(txt, color = TextSecondary)
                    }
                else ->
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // materialSummaryRows receives the visible rows plus the filter, the
                        // toggle holders and the selection holder.
                        materialSummaryRows(visible, filter, pendingToggle, batchToggle, selectedDto)
                    }
            }
        }
        // Confirm hands the toggle and the state holders to onToggleConfirmed. Cancel only clears
        // batchToggle, so nothing is sent.
        batchToggle.value?.let { toggle ->
            MsToggleConfirmDialog(
                toggle,
                { onToggleConfirmed(toggle, context, coroutineScope, pendingToggle, batchToggle, employeeId, token, items) },
                { batchToggle.value = null }
            )
        }
    }
}

/**
 * Asks the user to confirm switching one batch of one item. block true means turning own stock off
 * so the warehouse is billed, and false means turning it back on. Every title, bullet list and
 * colour follows that flag. The dialog keeps no state and only reports the choice through
 * onConfirm or onCancel.
 */
@Composable
private fun MsToggleConfirmDialog(
    toggle: MsBatchToggle,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    val block = toggle.block
    // A blank batch number is shown as text instead of leaving "Batch: " empty.
    val batchText = toggle.batch.batchNo.ifBlank { "No batch number" }
    // Back press counts as Cancel. Taps outside are ignored, so the dialog closes only through an
    // explicit choice.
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
            // Red means disabling and green means enabling. The Confirm button below uses the same
            // colour.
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
            // The bullets depend on the direction. Disabling explains that allocated qty stays and
            // invoices draw on the warehouse. Enabling explains that own stock is used first.
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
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
                // Both buttons share the row at equal weight and a fixed 48 dp height.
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

/** Sheet offering order clearance, warehouse return and the material summary. */
@Composable
private fun MaterialSummaryTasksRequiredSheet(
    showSheet: Boolean,
    onDismiss: () -> Unit,
    onViewAllOrderRows: () -> Unit,
    onWarehouseReturn: () -> Unit,
    onOrderClearance: () -> Unit,
) {
    // Returns early when hidden, so the inner sheet is always called with showSheet true.
    if (!showSheet) return
    // The filled button opens the order rows. The first outlined button opens the warehouse return
    // and the second opens order clearance.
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
        // These notes fill the sheet's content slot, between the subline and the buttons.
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

/** Bottom sheet with a heading, a subline, the caller's content and up to three actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MaterialSummaryFigmaTaskSheet(
    heading: String,
    dialogSubline: String,
    showSheet: Boolean,
    onDismiss: () -> Unit,
    confirmLabel: String,
    onConfirm: () -> Unit,
    secondaryLabel: String,
    onSecondary: () -> Unit,
    tertiaryLabel: String,
    onTertiary: () -> Unit,
    content: @Composable () -> Unit,
) {
    if (!showSheet) return
    // Swiping the sheet away or tapping its scrim calls onDismiss. The buttons only call their own
    // callbacks, so the sheet stays until the caller sets showSheet to false.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(heading, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = textPrimary)
            Text(dialogSubline, style = MaterialTheme.typography.bodySmall, color = textSecondary)
            content()
            // All three buttons are always drawn, full width, in this order: the filled primary,
            // then the secondary and tertiary as outlined buttons.
            Button(onClick = onConfirm, modifier = Modifier.fillMaxWidth()) { Text(confirmLabel) }
            OutlinedButton(onClick = onSecondary, modifier = Modifier.fillMaxWidth()) { Text(secondaryLabel) }
            OutlinedButton(onClick = onTertiary, modifier = Modifier.fillMaxWidth()) { Text(tertiaryLabel) }
        }
    }
}

/**
 * Draws one bullet line, used for the dialog's points and the sheet's notes. The text is
 * top-aligned beside the bullet, so wrapped lines start under the first line.
 */
@Composable
private fun MsConfirmPoint(s: String) {
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("•", color = textSecondary, fontWeight = FontWeight.Bold)
        Text(s, color = textPrimary, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Pill-shaped search field with no state of its own. It shows q and reports every edit through
 * onChange, so the caller owns the text.
 */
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
                    // The hint is drawn only when the text is empty. inner() comes after it, so
                    // the typed text and cursor sit on top.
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
        // The clear button appears only when there is text. Clearing sends the empty string
        // through onChange, which on this screen restarts the debounced load.
        if (q.isNotEmpty()) {
            IconButton(onClick = { onChange("") }, Modifier.size(36.dp)) {
                Icon(Icons.Outlined.Close, "Clear", tint = textSecondary, modifier = Modifier.size(16.dp))
            }
        }
    }
}

/**
 * Shows three equal-width chips for All, DISP and FOC. The chip equal to filter is filled with its
 * colour and has white text. The others use a 12% tint, a 35% border and text in their colour.
 * Tapping any chip, including the active one, calls onFilterChange.
 */
@Composable
private fun MsFilterBar(
    filter: MsStockFilter,
    onFilterChange: (MsStockFilter) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each triple gives the filter value, its label and its colour.
        listOf(
            Triple(MsStockFilter.All,  "All",  MsIndigo),
            Triple(MsStockFilter.Disp, "DISP", MsDisp),
            Triple(MsStockFilter.Foc,  "FOC",  MsFoc)
        ).forEach { (f, label, activeColor) ->
            val active = filter == f
            Box(
                modifier = Modifier
                    .weight(1f)   // equal widths
                    .clip(RoundedCornerShape(50))
                    .background(if (active) activeColor else activeColor.copy(alpha = 0.12f))
                    .border(1.dp, if (active) activeColor else activeColor.copy(alpha = 0.35f), RoundedCornerShape(50))
                    .clickable { onFilterChange(f) }
                    .padding(horizontal = 6.dp, vertical = 9f.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    color = if (active) Color.White else activeColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/** The 12 dp gap after the last row. */
@Composable
internal fun MaterialSummaryListFooter() {
    Spacer(Modifier.height(12.dp))
}

/**
 * Draws one item card. A coloured header with the product name opens the item statement; below it
 * come the category, the current stock for the active filter, and one row per live DISP batch.
 * focusedId marks one batch as busy. onWithDistributor receives a batch and the block value its
 * switch asks for.
 */
@Composable
internal fun MsItemCard(
    dto: MaterialSummaryItemDto,
    filter: MsStockFilter,
    focusedId: String?,
    onWithDistributor: (MaterialSummaryBatchDto, Boolean) -> Unit,
    onItemClick: () -> Unit,
) {
    // qtyFor picks the DISP or FOC qty for the active filter.
    val qty  = dto.qtyFor(filter)
    // This one colour fills the header, the border and the stock figure.
    val qtyAccent = msItemAccent(dto, filter)
    // Current Stock panel shows the live distributor batches; it is suppressed for FOC.
    val disps      = dto.liveDispBatches().takeIf { filter != MsStockFilter.Foc && dto.isDispItem() } ?: emptyList()
    // The "with distributor" toggle needs a real product (productId > 0).
    val showToggle = dto.isDispItem() && dto.productId > 0

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(SurfaceCard)
            .border(2.dp, qtyAccent, RoundedCornerShape(16.dp)),
    ) {
        Column {
            // Only the header row is clickable. The batch rows below do not open the statement.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(qtyAccent)
                    .clickable(onClick = onItemClick)
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text       = dto.productName,
                    color      = Color.White,
                    fontWeight = FontWeight.Bold,
                    style      = MaterialTheme.typography.titleSmall,
                    maxLines   = 2,
                    overflow   = TextOverflow.Ellipsis,
                    modifier   = Modifier.weight(1f),
                )
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    // Foreground #FFFFFF for icons on coloured pills.
                    contentDescription = "Item statement",
                    tint               = Color.White,
                )
            }

            Column(
                modifier            = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Blank categories are skipped so no empty line takes space.
                if (dto.categoryLabel.isNotBlank()) {
                    // Muted category label.
                    Text(
                                        text  = dto.categoryLabel,
                        color = TextSecondary,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }

                // Single combined row: "Current Stock : " followed by the main quantity.
                val h = msHierarchy(qty, dto)
                // The label keeps its own grey span, while h.main takes the accent colour and bold
                // weight set on the whole Text.
                Text(
                    text       = buildAnnotatedString {
                        withStyle(SpanStyle(color = TextSecondary, fontWeight = FontWeight.SemiBold)) {
                            append("Current Stock : ")
                        }
                        append(h.main)
                    },
                    color      = qtyAccent,
                    fontWeight = FontWeight.Bold,
                    style      = MaterialTheme.typography.titleSmall,
                )
                // Muted reference hint, smaller than the main quantity.
                if (h.hint.isNotBlank() && h.hint != h.main) {
                    // The hint appears only when it adds something: it must be non-blank and
                    // differ from main.
                    Text(
                        text  = h.hint,
                        color = TextMuted,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }

                // msStockLabel gets only the live DISP batches, so Old/New labels compare expiries
                // among the rows actually shown.
                disps.forEach { d ->
                    val label          = msStockLabel(disps, d)
                    val checked        = focusedId == "${dto.productId}|${d.batchNo.trim().lowercase()}"
                    // Builds a key from productId, a bar and the trimmed, lower-cased batch number
                    // and compares it with focusedId. For productId 42 and batch " AB12 " the key
                    // is "42|ab12". A match arrives in MsBatchRow as saving, which disables that
                    // row's switch and shows a spinner.
                    MsBatchRow(
                        d,
                        dto,
                        label,
                        showToggle,
                        checked,
                        onWithDistributor,
                    )
                }
            }
        }
    }
}

/**
 * Draws one batch row. The left side shows batch number, expiry, quantity breakdown and flags. The
 * right side shows the stock label badge and, when editable, the own-stock switch. saving disables
 * the switch and puts a spinner in place of its caption.
 */
@Composable
private fun MsBatchRow(
    batch: MaterialSummaryBatchDto,
    item: MaterialSummaryItemDto,
    stockText: String,
    editable: Boolean,
    saving: Boolean,
    onBatchToggleUse: (MaterialSummaryBatchDto, Boolean) -> Unit,
) {
    // Breaks down the batch's DISP qty using the item's packing data.
    val h = msHierarchy(batch.dispQty, item)
    // Own stock is on unless the batch's usage is blocked. Blocked rows get a light orange
    // background.
    val isOwn = !batch.usageBlocked
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (isOwn) Color(0xFFF8FAFC) else Color(0xFFFFF7ED))
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // A blank number reads "No batch"; any other number is prefixed with "Batch".
            Text(
                text = if (batch.batchNo.isBlank()) "No batch" else "Batch ${batch.batchNo}",
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium,
            )
            // The expiry line is left out when the batch has no expiry text.
            if (batch.expiration.isNotBlank()) {
                Text(
                    text = "Exp ${batch.expiration}",
                    color = textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Text(
                text = h.main,
                color = textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium,
            )
            if (h.hint.isNotBlank() && h.hint != h.main) {
                Text(
                    text = h.hint,
                    color = textMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // Either flag, both or neither may show. With neither, this row is empty.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (batch.expired) {
                    MsFlag("Expired", Color(0xFFFEE2E2), Color(0xFF991B1B))
                }
                if (batch.saleBlocked) {
                    MsFlag("Blocked on sale", Color(0xFFFEE2E2), Color(0xFF991B1B))
                }
            }
        }
        // The right column is end-aligned so the badge, switch and caption line up at the card
        // edge.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
            MsStockBadge(stockText)
            // editable comes from showToggle in MsItemCard, so the switch appears only for DISP
            // items with productId above 0.
            if (editable) {
                // The switch holds no state of its own: it shows isOwn and passes the requested
                // block (the opposite of the new own value) up, so it stays where it was until a
                // batch with an updated usageBlocked is passed back in.
                Switch(
                    checked = isOwn,
                    onCheckedChange = { onBatchToggleUse(batch, !it) },
                    enabled = !saving,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = MsDisp,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color(0xFFFECACA),
                        uncheckedBorderColor = Color(0xFFFCA5A5),
                    ),
                )
                // While saving, the spinner takes the caption's place so the old state is not
                // shown as final.
                if (saving) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        strokeWidth = 1.5.dp,
                        color = MsDisp,
                    )
                } else {
                    Text(
                        text = if (isOwn) "Own stock" else "Warehouse",
                        color = if (isOwn) MsDisp else Color(0xFFB91C1C),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}

/**
 * These hold the same colour values as MsDisp and MsFoc and are used by msItemAccent.
 */
private val MS_DISP = Color(0xFF0F766E) // sellable
private val MS_FOC = Color(0xFFB45309) // free

/** Pill badge for a batch's stock label; "new" labels are shown green, others amber. */
@Composable
private fun MsStockBadge(label: String) {
    // msStockLabel yields "New stock", "Old stock" or "Older stock", so only "New stock" turns
    // green. "Older stock" does not contain "new" and stays amber.
    val isNew = label.contains("new", ignoreCase = true)
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(Color(if (isNew) 0xFFBBF7D0 else 0xFFFFE082))
            .padding(horizontal = 8.dp, vertical = 3.dp),
    ) {
        // Upper-cased with the device locale, so "New stock" shows as "NEW STOCK".
        Text(
            label.uppercase(Locale.getDefault()),
            color = Color(if (isNew) 0xFF166534 else 0xFF92400E),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/** Small pill flag with the given background and text colours. */
@Composable
private fun MsFlag(label: String, tint: Color, color: Color) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(tint)
            .padding(horizontal = 7.dp, vertical = 2.dp),
    ) {
        Text(
            label,
            color = color,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/** A row's displayed stock for the active list — DISP or FOC qty (All mode shows dispensable). */
internal fun MaterialSummaryItemDto.qtyFor(mode: MsStockFilter): Int = when (mode) {
    // Under All an item counts as DISP only when isDispItem holds. A selling item with dispQty 10
    // and a batch holding 10 shows 10. An item with dispQty 0 and focQty 7 shows 7.
    MsStockFilter.Disp -> dispQty
    MsStockFilter.Foc -> focQty
    MsStockFilter.All -> if (isDispItem()) dispQty else focQty
}
/** Live dispensable batches: those with dispensable stock and a batch number, in their given order. */
internal fun MaterialSummaryItemDto.liveDispBatches(): List<MaterialSummaryBatchDto> {
    // Batches with a blank number are dropped even if they hold stock. The remaining batches keep
    // their given order.
    return batches
        .filter { it.dispQty > 0 && it.batchNo.isNotBlank() }
}
/** Dispensable row: a selling product with dispensable qty AND at least one batch with live stock. */
private fun MaterialSummaryItemDto.isDispItem(): Boolean =
    (msIsSelling(this) && dispQty > 0 && batches.any { it.dispQty > 0 })
/** Whether the row has any live stock, dispensable or FOC. */
internal fun MaterialSummaryItemDto.hasLiveStock(): Boolean = isDispItem() || focQty > 0
/** Whether a row belongs in the segment's list at all. */
private fun MaterialSummaryItemDto.isListed(mode: MsStockFilter): Boolean = when (mode) {
    // Disp and All rely on isDispItem, which counts any batch with DISP qty even when its number
    // is blank. So a listed DISP card can still show no batch rows after liveDispBatches. A
    // non-selling item with focQty 4 is listed under FOC and All but not under DISP.
    MsStockFilter.Disp -> isDispItem()
    MsStockFilter.Foc -> focQty > 0
    MsStockFilter.All -> isDispItem() || focQty > 0
}
/** Accent colour for a row under the given filter. */
private fun msItemAccent(item: MaterialSummaryItemDto, mode: MsStockFilter): Color = when (mode) {
    // Under Disp and Foc the colour is fixed and quantities are not checked.
    MsStockFilter.Disp -> MS_DISP
    MsStockFilter.Foc -> MS_FOC
    // Under All the colour follows whichever qty is positive. When both or neither are positive, a
    // selling item gets DISP teal and any other item gets FOC amber. For example, dispQty 5 and
    // focQty 3 on a selling item gives teal.
    MsStockFilter.All -> when {
        item.dispQty > 0 && item.focQty <= 0 -> MS_DISP
        item.focQty > 0 && item.dispQty <= 0 -> MS_FOC
        msIsSelling(item) -> MS_DISP
        else -> MS_FOC
    }
}
/**
 * The stock label for a batch. With fewer than two dated batches, or for an
 * undated batch, it is "New stock". Otherwise the earliest expiry is "Old stock",
 * the latest is "New stock", and anything in between is "Older stock".
 */
internal fun msStockLabel(
    batches: List<MaterialSummaryBatchDto>,
    batch: MaterialSummaryBatchDto,
): String {
    // Only non-blank trimmed expiries are kept, and they are sorted as text. First and last are
    // the earliest and latest only when the expiry format sorts that way.
    val exps = batches.map { it.expiration.trim() }.filter { it.isNotEmpty() }.sorted()
    // Counts dated batches, duplicates included. With one dated batch or none, every batch is "New
    // stock".
    if (exps.size <= 1) return "New stock"
    val e = batch.expiration.trim()
    if (e.isEmpty()) return "New stock"
    // first is tested before last, so when all dated batches share one expiry, each of them is
    // "Old stock". With expiries A < B < C, the three batches read Old, Older and New.
    return when (e) {
        exps.first() -> "Old stock"
        exps.last() -> "New stock"
        else -> "Older stock"
    }
}
/** Whether the item's material category is `selling_product` (case-insensitive). */
private fun msIsSelling(item: MaterialSummaryItemDto): Boolean =
    item.materialCategory.equals("selling_product", ignoreCase = true)
// ── Product display unit ──
/** True when a packing label is size-not-unit (e.g. "24MG", "5mg/ml", "1 PC") — would read as
 * qty-not-unit if used bare on a badge, so the promo badge collapses it to "Pcs". */
private fun msIsPackSizeNotUnit(raw: String): Boolean {
    // Trimmed before every test, so " Box " is judged as "Box".
    val u = raw.trim()
    // An empty label has no unit to show, so it also falls back to "Pcs".
    if (u.isEmpty()) return true
    if (u.all { it.isDigit() }) return true
    // This is a whole-string match of leading digits followed only by letters. "24MG" and "25L"
    // match; "MG24" and "Box" do not.
    if (u.matches(Regex("^\\d+[a-zA-Z]*$"))) return true // digits FOLLOWED by letters: 24MG, 25L → size
    if ('/' in u) return true // contains a slash: 10ML/BOTTLE, 5MG/ML
    // Only a leading number followed by whitespace counts, so "Pack of 2" passes this test and is
    // kept as a unit.
    if (Regex("^\\d+\\s").containsMatchIn(u)) return true // quantity-prefixed: 1 PC, 2 BOX
    return false
}
/**
 * Compact stock-size label for NON-selling (promo) rows. A unit-shaped value
 * reads directly, and any size-not-unit base falls back to "Pcs" — qty is never
 * qualified by a size.
 */
private fun msPromoUnit(item: MaterialSummaryItemDto): String {
    // baseUnit wins when it is non-blank; only a blank baseUnit falls back to unitLabel. If both
    // are blank, raw is empty and the check below returns "Pcs".
    val raw = item.baseUnit.trim().ifBlank { item.unitLabel.trim() }
    // A size-shaped base (e.g. "5mg/ML") would read as a STOCK SIZE — collapse to Pcs.
    if (msIsPackSizeNotUnit(raw)) return "Pcs"
    // Piece spellings match in any case and are shown as "Pcs". Other labels keep their own case,
    // so "Box" stays "Box".
    if (raw.lowercase() in setOf("pc", "pcs", "piece", "pieces")) return "Pcs"
    // Any other single-word unit shape reads directly (e.g. Box, Bottle, Sachet).
    return raw
}
/**
 * Pieces/unit label for a SELLING item: a usable `baseUnit` first, then a usable
 * `unitLabel`, and only then the packing-text default ([PackingUnits.baseUnit]).
 * Non-selling items use [msPromoUnit].
 */
private fun msBaseLabel(item: MaterialSummaryItemDto): String {
    // Non-selling items never reach PackingUnits here.
    if (!msIsSelling(item)) return msPromoUnit(item)
    // baseUnit is tried before unitLabel. Either one counts only when PackingUnits.usableUnit
    // returns a non-null value for it.
    val usable = PackingUnits.usableUnit(item.baseUnit)
        ?: PackingUnits.usableUnit(item.unitLabel)
    if (usable != null) {
        // Piece spellings in any case become "Pcs", the same normalisation msPromoUnit applies.
        return if (usable.lowercase() in setOf("pc", "pcs", "piece", "pieces")) "Pcs" else usable
    }
    // No usable unit → the shared packing default.
    return PackingUnits.baseUnit(item.packingCategory, item.packing)
}
// Quantity breakdown for an item: non-selling items show "<qty> <promo unit>";
// selling items go through the shared `PackingUnits.formatHierarchy`.
fun msHierarchy(qty: Int, item: MaterialSummaryItemDto): QtyHierarchy =
    if (!msIsSelling(item)) QtyHierarchy("$qty ${msPromoUnit(item)}")
    else PackingUnits.formatHierarchy(
        qty,
        item.packing,
        item.packingCategory,
        item.stripsPerBox,
        item.unitsPerBox,
        msBaseLabel(item),
    )
