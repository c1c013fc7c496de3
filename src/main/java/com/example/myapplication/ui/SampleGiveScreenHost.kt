/*
 * Builds a screen for giving samples whose state lives in remembered MutableStates. A
 * LaunchedEffect reruns the stock search whenever the sample type, the query or a reload counter
 * changes. Tapping a result puts it in adding, which opens a quantity dialog that checks the entry
 * against stock minus what the cart already holds. Submitting sends the whole cart; on success the
 * cart and name are cleared and the counter is bumped, so the search runs again. Icons and labels
 * come from SampleGiveScreenSingletons.
 */
package com.example.myapplication.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.api.EmployeeSampleItemDto
import com.example.myapplication.ui.theme.SurfaceLight
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.launch

/**
 * ARGB with an FF top byte, so the teal is opaque; it colours the header, the submit button and
 * the search icon.
 */
val SampleTeal = Color(0xFF0D9488)

/**
 * The short alias is private and applies in this file only.
 */
private typealias SampleSingletons = SampleGiveScreenSingletons

/**
 * The first entry sets the starting type, and each id is the type passed to the search call and
 * stored on cart entries.
 */
private val sampleChoices = listOf(
    SampleChoice("foc", "FOC samples", "Free samples from your FOC stock", Icons.Filled.MedicalServices),
    SampleChoice("disp", "Selling products", "From your DISP stock", Icons.Filled.Storefront),
)

/** Give samples: search the employee's stock by sample type, fill a cart, and give it to a named recipient. */
@Composable
fun SampleGiveScreen(employeeId: String, token: String, onBack: () -> Unit) {
    // The system back gesture calls the same onBack as the header button.
    BackHandler(onBack = onBack)
    val scope = rememberCoroutineScope()
    val type = remember { mutableStateOf(sampleChoices.first().id) }
    val query = remember { mutableStateOf("") }
    val results = remember { mutableStateOf<List<EmployeeSampleItemDto>>(emptyList()) }
    val cart = remember { mutableStateOf<List<SampleCartEntry>>(emptyList()) }
    val givenTo = remember { mutableStateOf("Doctor") }
    val givenToName = remember { mutableStateOf("") }
    val adding = remember { mutableStateOf<EmployeeSampleItemDto?>(null) }
    val message = remember { mutableStateOf<String?>(null) }
    val success = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    // This counter is only bumped to restart the search effect; its value is never read otherwise.
    val reload = remember { mutableStateOf(0) }

    // Compose cancels the running effect when any key changes, so every keystroke in the query
    // starts a fresh search and abandons the previous one.
    LaunchedEffect(type.value, query.value, reload.value) {
        // runCatching turns any thrown error into a null response, which falls to the fallback
        // message.
        val response = runCatching { sampleSearchCall(employeeId, token, type.value, query.value) }.getOrNull()
        // A failed load leaves the previous results on screen and only sets the message.
        if (response?.success == true) results.value = response.items else message.value = response?.message ?: "Could not load samples."
    }

    Column(Modifier.fillMaxSize().background(SurfaceLight)) {
        Row(Modifier.fillMaxWidth().background(SampleTeal).statusBarsPadding().padding(8.dp)) {
            // Function2 singletons are called directly, with the current composer and 0 as the
            // changed flags.
            IconButton(onClick = onBack) { SampleSingletons.backIcon(currentComposer, 0) }
            Text("Give Samples", Modifier.weight(1f).padding(top = 12.dp), color = Color.White, fontWeight = FontWeight.Bold, fontSize = 20.sp)
            Box(Modifier.padding(12.dp), content = SampleSingletons.cartIcon)
            // The badge counts cart entries, not units.
            Text("${cart.value.size}", Modifier.padding(top = 12.dp), color = Color.White)
        }
        Row(Modifier.padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            sampleChoices.forEach { choice ->
                FilterChip(type.value == choice.id, onClick = { type.value = choice.id }, label = { Text(choice.label) })
            }
        }
        // The placeholder looks up the hint by the current type id; first would throw on no match,
        // but type is only ever set from sampleChoices ids.
        OutlinedTextField(
            query.value, { query.value = it }, Modifier.fillMaxWidth().padding(horizontal = 12.dp), singleLine = true,
            placeholder = { Text(sampleChoices.first { it.id == type.value }.hint) },
            leadingIcon = { SampleSingletons.searchIcon(currentComposer, 0) },
            trailingIcon = {
                if (query.value.isNotEmpty()) IconButton(onClick = { query.value = "" }) { SampleSingletons.clearSearchIcon(currentComposer, 0) }
            },
        )
        message.value?.let { Text(it, Modifier.padding(12.dp), color = Color(0xFFDC2626)) }
        LazyColumn(Modifier.weight(1f)) {
            // Results and cart lines share one scrolling list, with the results listed first and
            // the cart entries below them.
            items(results.value) { item ->
                Column(Modifier.fillMaxWidth().clickable { adding.value = item }.padding(12.dp)) {
                    Text(item.productName, fontWeight = FontWeight.SemiBold)
                    Text("Batch ${item.batchNo} · Exp ${item.expiration} · In stock ${item.stockLabel}", color = TextSecondary, fontSize = 12.sp)
                }
            }
            items(cart.value) { line ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                    Text("${line.item.productName}: ${line.enteredQty} ${line.unit}", Modifier.weight(1f).padding(top = 12.dp))
                    // List minus drops only the first entry equal to line.
                    IconButton(onClick = { cart.value = cart.value - line }) { SampleSingletons.removeIcon(currentComposer, 0) }
                }
            }
        }
        Row(Modifier.padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("Doctor", "Chemist", "Other").forEach { to ->
                FilterChip(givenTo.value == to, onClick = { givenTo.value = to }, label = { Text(to) })
            }
        }
        OutlinedTextField(
            givenToName.value, { givenToName.value = it }, Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            singleLine = true, label = { Text("Given to (name)") },
        )
        // The button stays disabled while a submit is running, when the cart is empty or when the
        // recipient name is blank.
        Button(
            onClick = {
                busy.value = true
                scope.launch {
                    // The MutableState objects themselves are passed, so the call reads their
                    // values at send time.
                    val response = runCatching { sampleSubmitCall(employeeId, token, givenTo, givenToName, cart) }.getOrNull()
                    busy.value = false
                    // givenTo is kept after a success, while the cart and name are reset for the
                    // next giving.
                    if (response?.success == true) {
                        // The server message wins; otherwise the issue id is shown.
                        success.value = response.message ?: "Issue #${response.issueId}"
                        cart.value = emptyList()
                        givenToName.value = ""
                        // Bumping the counter reruns the search so the listed stock reflects what
                        // was just given.
                        reload.value++
                    } else {
                        // On failure the cart is kept, so the user can retry.
                        message.value = response?.message ?: "Could not reach the server."
                    }
                }
            },
            enabled = !busy.value && cart.value.isNotEmpty() && givenToName.value.isNotBlank(),
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = SampleTeal),
            content = SampleSingletons.giveSamplesLabel,
        )
    }

    // The dialog shows while adding holds an item, and closing it by any path sets adding back to
    // null.
    adding.value?.let { item ->
        val units = listOfNotNull(item.baseUnit.ifBlank { item.unitLabel }, "Box".takeIf { item.unitsPerBox > 1 })
        // Keying remember on item gives each tapped item a fresh quantity, unit and error.
        val qty = remember(item) { mutableStateOf("") }
        // units is never empty because its first element is always a String; for example, baseUnit
        // "Strip" with unitsPerBox 10 gives ["Strip", "Box"], and with unitsPerBox 1 it gives
        // ["Strip"].
        val unit = remember(item) { mutableStateOf(units.first()) }
        val error = remember(item) { mutableStateOf<String?>(null) }
        AlertDialog(
            onDismissRequest = { adding.value = null },
            title = { Text(item.productName) },
            text = {
                Column {
                    Text("In stock: ${item.stockLabel}", color = TextSecondary)
                    // Non-digits are dropped, so the text can't hold a sign or a decimal point,
                    // and any edit clears the error.
                    OutlinedTextField(qty.value, { qty.value = it.filter(Char::isDigit); error.value = null }, label = { Text("Quantity") }, singleLine = true)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        units.forEach { u -> FilterChip(unit.value == u, onClick = { unit.value = u }, label = { Text(u) }) }
                    }
                    error.value?.let { Text(it, color = Color(0xFFDC2626)) }
                }
            },
            confirmButton = {
                Button(onClick = {
                    val entered = qty.value.toIntOrNull() ?: 0
                    val base = if (unit.value == "Box") entered * item.unitsPerBox else entered
                    // The cart may not hold more of one stock than the employee has.
                    val inCart = cart.value.filter { it.sameStock(item) }.sumOf { it.baseQty }
                    when {
                        // Empty input, or a digit string too long for Int, parses to 0 and lands
                        // here.
                        entered <= 0 -> error.value = "Enter a quantity."
                        // For example, with qty 50, 30 already in the cart and 3 Box at 10 per
                        // box, the base is 30, so 30 + 30 > 50 and the message reads "Only 20 …
                        // left."
                        inCart + base > item.qty -> error.value = "Only ${item.qty - inCart} ${item.baseUnit} left."
                        else -> {
                            // The entry keeps the type at add time, the entered amount and unit,
                            // and the base quantity that later stock checks sum.
                            cart.value = cart.value + SampleCartEntry(item, type.value, entered, unit.value, base)
                            adding.value = null
                        }
                    }
                }, content = SampleSingletons.addToCartLabel)
            },
            dismissButton = { TextButton(onClick = { adding.value = null }, content = SampleSingletons.cancelLabel) },
        )
    }
    // The success dialog shows while success holds text, and both closing paths clear it.
    success.value?.let { text ->
        AlertDialog(
            onDismissRequest = { success.value = null },
            icon = { SampleSingletons.successIcon(currentComposer, 0) },
            title = { SampleSingletons.sampleGivenTitle(currentComposer, 0) },
            text = { Text(text) },
            confirmButton = { TextButton(onClick = { success.value = null }, content = SampleSingletons.closeLabel) },
        )
    }
}
