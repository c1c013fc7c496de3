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

private val MsIndigo = Color(0xFF3730A3)
private val MsIndigoMid = Color(0xFF4F46E5)
private val MsDisp = Color(0xFF0F766E)
private val MsFoc = Color(0xFFB45309)

@Composable
fun MaterialSummaryScreen(employeeId: String, token: String, onBack: () -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val items = remember { mutableStateOf<List<MaterialSummaryItemDto>>(emptyList()) }
    val query = remember { mutableStateOf("") }
    val filter = remember { mutableStateOf(MsStockFilter.All) }
    val batchToggle = remember { mutableStateOf<MsBatchToggle?>(null) }
    val pendingToggle = remember { mutableStateOf<MsBatchToggle?>(null) }
    val selectedDto = remember { mutableStateOf<MaterialSummaryItemDto?>(null) }
    val showOrderList = remember { mutableStateOf(false) }
    // Reading query here makes the screen recompose on every keystroke and gives the effect its
    // restart key.
    val search = query.value

    // Debounce the search before reloading
    LaunchedEffect(search) {
        // Each change of search restarts this effect and cancels the pending delay, so load runs
        // only after 280 ms without typing. It also runs on first composition, so the first fetch
        // waits 280 ms too.
        delay(280)
        load(coroutineScope, loading, error, employeeId, token, items, query.value)
    }

    // The order list takes precedence over the ledger. Both return early, so the back handler and
    // list below are not composed while either is shown.
    if (showOrderList.value) {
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

    val dto = selectedDto.value
    if (dto != null) {
        MaterialLedgerScreen(
            employeeId = employeeId,
            token = token,
            dto = dto,
            onBack = { selectedDto.value = null }
        )
        return
    }

    // This handler is registered only while the summary list itself is on screen.
    BackHandler { onBack() }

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
                        Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("Material Summary", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                            Text("Current stock in hand", color = Color.White.copy(alpha = 0.82f), fontSize = 12.sp)
                        }
                        IconButton(
                            onClick = { showOrderList.value = true },
                            modifier = Modifier.size(40.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.16f))
                        ) {
                            Icon(Icons.Default.Inbox, null, tint = Color.White, modifier = Modifier.size(20.dp))
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    MsSearchBar(search, { query.value = it }, modifier = Modifier.padding(horizontal = 8.dp))
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            MsFilterBar(selected = filter.value, onSelect = { filter.value = it })
            Spacer(modifier = Modifier.height(10.dp))
            // The stock filter is applied locally to the loaded items and never triggers a reload.
            val visible = items.value.filter { it.isListed(filter.value) }
            when {
                // The error view replaces the list only when nothing is loaded. A failed refresh
                // with existing items keeps showing them.
                error.value != null && items.value.isEmpty() ->
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(modifier = Modifier.padding(32.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.Default.CloudOff, null, modifier = Modifier.size(44.dp), tint = TextMuted)
                            Text(error.value!!, color = Color(0xFFDC2626), textAlign = TextAlign.Center)
                            Button(onClick = { load(coroutineScope, loading, error, employeeId, token, items, query.value) }, colors = ButtonDefaults.buttonColors(containerColor = MsIndigoMid)) {
                                Text("Retry")
                            }
                        }
                    }
                // The spinner shows only on an empty list, so a reload over existing items keeps
                // the old rows visible.
                loading.value && items.value.isEmpty() ->
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = MsIndigoMid) }
                // Checking items before visible separates having no stock at all from having stock
                // hidden by the filter.
                items.value.isEmpty() ->
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("No current DISP or FOC stock.", color = TextSecondary)
                    }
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
                        // Material ids must be unique within the list, because LazyColumn rejects
                        // duplicate keys.
                        items(visible, key = { it.material.material_id }) { item ->
                            MsStockCard(
                                dto = item,
                                filter = filter.value,
                                onDisp = { batchToggle.value = MsBatchToggle(item, MsFlag.DISP, !item.disp_flag.value) },
                                onFoc = { batchToggle.value = MsBatchToggle(item, MsFlag.FOC, !item.foc_flag.value) },
                                onViewLedger = { selectedDto.value = item }
                            )
                        }
                    }
            }
        }
        // The dialog is drawn after the Column inside the Box, so it sits over the list.
        // Dismissing it clears batchToggle and closes it.
        batchToggle.value?.let { toggle ->
            MsToggleConfirmDialog(
                toggle,
                { applyToggle(toggle, context, coroutineScope, pendingToggle, batchToggle, employeeId, token, items) },
                { batchToggle.value = null }
            )
        }
    }
}
