package com.example.myapplication.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.api.ReminderItem
import com.example.myapplication.api.ReminderResponse
import com.example.myapplication.ui.theme.SurfaceLight
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

val ReminderAccent = Color(0xFFF97316)

private val ist = ZoneId.of("Asia/Kolkata")
private typealias Singletons = ComposableSingletons.ReminderScreen

/** A reminder in the list: its title, details and when it is due (or that it is done). */
@Composable
fun ReminderListCard(item: ReminderItem, displayFmt: SimpleDateFormat, istFmt: SimpleDateFormat, onClick: () -> Unit) {
    val whenText = runCatching { displayFmt.format(istFmt.parse(item.remindAt)!!) }.getOrDefault(item.remindAt)
    Card(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(item.title, fontWeight = FontWeight.Bold, color = TextPrimary, fontSize = 16.sp)
            if (item.details.isNotBlank()) Text(item.details, color = TextSecondary, fontSize = 13.sp)
            Spacer(Modifier.height(6.dp))
            Text(
                if (item.isCompleted) "Completed" else whenText,
                color = if (item.isCompleted) Color(0xFF059669) else ReminderAccent,
                fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** The reminders: the list, a new one (title, details, date and time), and a reminder's complete / delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReminderScreen(employeeId: String, token: String, onBack: () -> Unit) {
    BackHandler(onBack = onBack)
    val scope = rememberCoroutineScope()
    val istFmt = remember { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone(ist) } }
    val displayFmt = remember { SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).apply { timeZone = TimeZone.getTimeZone(ist) } }
    val reminders = remember { mutableStateOf<List<ReminderItem>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val message = remember { mutableStateOf<String?>(null) }
    val selected = remember { mutableStateOf<ReminderItem?>(null) }
    val showCreate = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }

    // Runs one call; a successful answer reloads the list, a failure shows its message.
    fun run(call: suspend () -> ReminderResponse, reload: Boolean, after: () -> Unit = {}) {
        scope.launch {
            busy.value = true
            val result = runCatching { call() }
            busy.value = false
            val response = result.getOrNull()
            when {
                response == null -> message.value = "Could not reach the server."
                !response.success -> message.value = response.message ?: "Request failed."
                reload -> {
                    after()
                    val list = runCatching { sendListReminders(employeeId, token) }.getOrNull()
                    if (list?.success == true) reminders.value = list.reminders
                }
                else -> reminders.value = response.reminders
            }
            loading.value = false
        }
    }
    LaunchedEffect(Unit) { run({ sendListReminders(employeeId, token) }, reload = false) }

    Box(Modifier.fillMaxSize().background(SurfaceLight)) {
        Column(Modifier.fillMaxSize()) {
            Row(
                Modifier.fillMaxWidth().background(ReminderAccent).statusBarsPadding().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack, content = Singletons.backIcon)
                Text("Reminders", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 20.sp)
            }
            message.value?.let { Text(it, color = Color(0xFFDC2626), modifier = Modifier.padding(16.dp)) }
            when {
                loading.value -> Box(Modifier.fillMaxWidth().padding(32.dp), Alignment.Center) { CircularProgressIndicator(color = ReminderAccent) }
                reminders.value.isEmpty() -> Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("No reminders yet", color = TextSecondary)
                    OutlinedButton(onClick = { showCreate.value = true }) {
                        Singletons.addIcon()
                        Text("New reminder")
                    }
                }
                else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 8.dp)) {
                    val items = reminders.value
                    val content = ReminderItemContent(items, displayFmt, istFmt, selected)
                    val keyOf = ReminderKeyLookup({ (it as ReminderItem).id }, items)
                    items(
                        items.size,
                        key = { keyOf(it)!! },
                        contentType = ReminderContentTypeLookup(NullReminderKey, items),
                    ) { index -> with(content) { invoke(index) } }
                    item(content = Singletons.bottomSpacer)
                }
            }
        }
        FloatingActionButton(
            onClick = { showCreate.value = true },
            containerColor = ReminderAccent,
            modifier = Modifier.align(Alignment.BottomEnd).padding(20.dp),
            content = Singletons.addReminderIcon,
        )
    }

    if (showCreate.value) {
        ReminderCreateDialog(
            busy = busy.value,
            onDismiss = { showCreate.value = false },
            onSave = { title, details, remindAt ->
                run({ sendSaveReminder(employeeId, token, title, remindAt, details) }, reload = true) { showCreate.value = false }
            },
        )
    }
    selected.value?.let { item ->
        AlertDialog(
            onDismissRequest = { selected.value = null },
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(item.title, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    IconButton(
                        onClick = { selected.value = null },
                        modifier = Modifier.background(ReminderAccent, RoundedCornerShape(50)),
                        content = Singletons.closeIcon,
                    )
                }
            },
            text = {
                Column {
                    if (item.details.isNotBlank()) Text(item.details)
                    Text(runCatching { displayFmt.format(istFmt.parse(item.remindAt)!!) }.getOrDefault(item.remindAt), color = TextSecondary)
                    if (item.isCompleted) Text("Completed ${item.completedAt}", color = Color(0xFF059669))
                    Spacer(Modifier.height(12.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(
                            enabled = !busy.value,
                            onClick = { run({ sendDeleteReminder(employeeId, token, item) }, reload = true) { selected.value = null } },
                            colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFDC2626)),
                            content = Singletons.deleteLabel,
                        )
                        if (!item.isCompleted) {
                            Button(
                                enabled = !busy.value,
                                onClick = { run({ sendCompleteReminder(employeeId, token, item) }, reload = true) { selected.value = null } },
                                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669)),
                                content = Singletons.completedLabel,
                            )
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { selected.value = null }, content = Singletons.closeLabel) },
        )
    }
}

/** A new reminder: title, optional details, and the date and time it is due (India time). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ReminderCreateDialog(busy: Boolean, onDismiss: () -> Unit, onSave: (String, androidx.compose.runtime.MutableState<String>, String) -> Unit) {
    val title = remember { mutableStateOf("") }
    val details = remember { mutableStateOf("") }
    val now = remember { LocalTime.now(ist) }
    val date = remember { mutableStateOf(LocalDate.now(ist)) }
    val time = remember { mutableStateOf(LocalTime.of((now.hour + 1).coerceAtMost(23), 0)) }
    val pickDate = remember { mutableStateOf(false) }
    val pickTime = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("New reminder", Modifier.weight(1f), fontWeight = FontWeight.Bold)
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.background(ReminderAccent, RoundedCornerShape(50)),
                    content = Singletons.smallCloseIcon,
                )
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    title.value, { title.value = it }, singleLine = true,
                    label = Singletons.titleLabel, placeholder = Singletons.titlePlaceholder,
                )
                OutlinedTextField(details.value, { details.value = it }, label = Singletons.detailsLabel)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { pickDate.value = true }) { Text(date.value.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US))) }
                    OutlinedButton(onClick = { pickTime.value = true }) { Text(time.value.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US))) }
                }
            }
        },
        confirmButton = {
            Button(
                enabled = !busy && title.value.isNotBlank(),
                onClick = { onSave(title.value.trim(), details, "${date.value} %02d:%02d:00".format(time.value.hour, time.value.minute)) },
                colors = ButtonDefaults.buttonColors(containerColor = ReminderAccent),
            ) { Text(if (busy) "Saving…" else "Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = Singletons.cancelLabel) },
    )
    if (pickDate.value) {
        val state = rememberDatePickerState(date.value.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli())
        DatePickerDialog(
            onDismissRequest = { pickDate.value = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { date.value = Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate() }
                    pickDate.value = false
                }, content = Singletons.dateOkLabel)
            },
            dismissButton = { TextButton(onClick = { pickDate.value = false }, content = Singletons.dateCancelLabel) },
        ) { DatePicker(state) }
    }
    if (pickTime.value) {
        val state = rememberTimePickerState(time.value.hour, time.value.minute)
        AlertDialog(
            onDismissRequest = { pickTime.value = false },
            text = { TimePicker(state) },
            confirmButton = {
                TextButton(onClick = {
                    time.value = LocalTime.of(state.hour, state.minute)
                    pickTime.value = false
                }, content = Singletons.timeOkLabel)
            },
            dismissButton = { TextButton(onClick = { pickTime.value = false }, content = Singletons.timeCancelLabel) },
        )
    }
}
