/*
 * Shows the employee's unpaid customers and drills into one customer's invoices, its payment
 * screen or an order's detail. Navigation uses no back stack: the composable checks three states
 * in turn (an open order id, a collecting flag, a chosen customer) and returns early into the
 * matching view. Search text, aging value and a reload counter key a single debounced fetch of the
 * customer list. Card composables at the end draw one customer or one invoice.
 */
package com.example.myapplication.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.OrderDetailScreen
import com.example.myapplication.PaymentScreen
import com.example.myapplication.api.PaymentDueCustomer
import com.example.myapplication.api.PaymentDueInvoice
import com.example.myapplication.api.PaymentDueListResponse
import com.example.myapplication.api.toSearchItem
import com.example.myapplication.ui.theme.NavPayment
import com.example.myapplication.ui.theme.SurfaceLight
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.delay

/**
 * Each pair is the value sent as the aging filter and the chip label. The first value matches the
 * initial aging state, so the "All" chip starts selected.
 */
private val agingFilters = listOf("" to "All", "0-30" to "0-30 days", "31-60" to "31-60 days", "61-90" to "61-90 days", "90+" to "90+ days")

/**
 * The employee's unpaid customers (search, aging filter, refresh); a customer opens its unpaid invoices, from
 * where "Collect payment" opens the payment screen for that customer, and an invoice opens its order's detail.
 */
@Composable
fun PaymentDueScreen(
    employeeId: String,
    token: String,
    onBack: () -> Unit,
    employeeName: String = "",
) {
    val query = remember { mutableStateOf("") }
    val aging = remember { mutableStateOf("") }
    val list = remember { mutableStateOf<PaymentDueListResponse?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    // Incrementing this re-runs the fetch even when the query and aging are unchanged.
    val reload = remember { mutableIntStateOf(0) }
    // No customer chosen is the empty customer (id 0), as the list items take a non-null state.
    val selectedCustomer = remember { mutableStateOf(PaymentDueCustomer()) }
    val collecting = remember { mutableStateOf(false) }
    val openOrderId = remember { mutableStateOf<String?>(null) }
    // The order detail replaces everything, even the chosen customer's invoices. Returning early
    // removes the effects below from composition, so they run again when the detail closes.
    openOrderId.value?.let { OrderDetailScreen(employeeId, token, it, onBack = { openOrderId.value = null }); return }

    // A change to any key cancels the running effect and starts over. delay(300) therefore
    // debounces typing: keystrokes less than 300 ms apart lead to one fetch, after the last one.
    LaunchedEffect(query.value, aging.value, reload.intValue) {
        delay(300)
        try {
            val response = fetchPaymentDueList(employeeId, token, query.value, aging.value)
            list.value = response
            // The response is stored even when it reports failure. Its message, or a fixed text,
            // becomes the error.
            error.value = if (response.success) null else response.message ?: "Could not load payment due."
        } catch (e: Exception) {
            error.value = "Could not load payment due: ${e.message}"
        }
    }

    val customer = selectedCustomer.value
    // The id-0 check keeps the payment screen from opening without a chosen customer.
    if (collecting.value && customer.id != 0) {
        // The due passed is the amount as listed when the customer was chosen.
        PaymentScreen(
            employeeId = employeeId,
            token = token,
            customer = customer.toSearchItem(),
            dueAmount = customer.dueAmount,
            employeeName = employeeName,
            // Back to the refreshed list, where the customer's due shows what was collected.
            onBack = { collecting.value = false; selectedCustomer.value = PaymentDueCustomer(); reload.intValue++ },
        )
        return
    }
    // Leaving the invoices view resets to the empty customer, which brings back this list.
    if (customer.id != 0) {
        PaymentDueInvoicesView(
            employeeId, token, customer,
            onBack = { selectedCustomer.value = PaymentDueCustomer() },
            onCollect = { collecting.value = true },
            onOpenOrder = { openOrderId.value = it },
        )
        return
    }

    // Registered only when the list itself is shown. The invoices view registers its own handler.
    BackHandler { onBack() }
    Column(Modifier.fillMaxSize().background(SurfaceLight)) {
        PaymentDueTopBar("Payment due", onBack) {
            IconButton(onClick = { reload.intValue++ }, content = PaymentDueScreenSingletons.refreshIcon)
        }
        OutlinedTextField(
            value = query.value,
            onValueChange = { query.value = it },
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            singleLine = true,
            placeholder = PaymentDueScreenSingletons.searchPlaceholder,
            leadingIcon = PaymentDueScreenSingletons.searchIcon,
        )
        LazyRow(Modifier.padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each pair is destructured. Choosing a chip changes aging, which restarts the fetch.
            items(agingFilters) { (value, label) ->
                FilterChip(selected = aging.value == value, onClick = { aging.value = value }, label = { Text(label) })
            }
        }
        list.value?.summary?.let {
            // Formatted with the device's default locale, so a due of 1234.5 shows as "Due
            // ₹1234.50" where the separator is a dot.
            Text(
                "${it.customers} customers · ${it.unpaidInvoices} unpaid invoices · Due ₹%.2f".format(it.due),
                modifier = Modifier.padding(12.dp), color = TextSecondary, fontSize = 13.sp,
            )
        }
        error.value?.let { Text(it, color = Color.Red, modifier = Modifier.padding(12.dp)) }
        val customers = list.value?.customers.orEmpty()
        // Shown only after a successful load, so it never appears before the first response or
        // next to an error.
        if (list.value?.success == true && customers.isEmpty()) {
            Text("No unpaid customers.", modifier = Modifier.padding(12.dp), color = TextSecondary)
        }
        val itemContent = PaymentDueCustomersItem(customers, selectedCustomer)
        LazyColumn(Modifier.fillMaxSize()) {
            // No key is given, so rows are keyed by position.
            items(customers.size, contentType = PaymentDueCustomersContentType(PaymentDueCustomersDefaultKey, customers)) { i ->
                itemContent(this, i)
            }
        }
    }
}

@Composable
private fun PaymentDueInvoicesView(
    employeeId: String,
    token: String,
    customer: PaymentDueCustomer,
    onBack: () -> Unit,
    onCollect: () -> Unit,
    onOpenOrder: (String) -> Unit,
) {
    // Keyed on the customer, so choosing another customer starts from an empty list and no error.
    val invoices = remember(customer) { mutableStateOf<List<PaymentDueInvoice>>(emptyList()) }
    val error = remember(customer) { mutableStateOf<String?>(null) }
    // Also keyed on the customer, so the invoices are fetched again for each newly chosen
    // customer. A failed response still replaces the list with its invoices.
    LaunchedEffect(customer) {
        try {
            val response = fetchPaymentDueInvoices(employeeId, token, customer)
            invoices.value = response.invoices
            error.value = if (response.success) null else response.message ?: "Could not load invoices."
        } catch (e: Exception) {
            error.value = "Could not load invoices: ${e.message}"
        }
    }
    BackHandler { onBack() }
    Column(Modifier.fillMaxSize().background(SurfaceLight)) {
        // The customer name becomes the title. The back icon is replaced and the actions slot is
        // empty.
        PaymentDueTopBar(customer.customerName, onBack, back = PaymentDueScreenSingletons.customerBackIcon) {}
        // A due of 500.0 with 3 unpaid invoices reads "Due ₹500.00 · 3 unpaid invoices".
        Text(
            "Due ₹%.2f · %d unpaid invoices".format(customer.dueAmount, customer.unpaidInvoices),
            modifier = Modifier.padding(12.dp), fontWeight = FontWeight.SemiBold,
        )
        Button(
            onClick = onCollect,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            content = PaymentDueScreenSingletons.collectPaymentLabel,
        )
        // Errors show below the collect button, which stays usable while invoices fail to load.
        error.value?.let { Text(it, color = Color.Red, modifier = Modifier.padding(12.dp)) }
        val list = invoices.value
        val itemContent = PaymentDueInvoicesItem(list, onOpenOrder)
        LazyColumn(Modifier.fillMaxSize()) {
            items(list.size, contentType = PaymentDueInvoicesContentType(PaymentDueInvoicesDefaultKey, list)) { i ->
                itemContent(this, i)
            }
        }
    }
}

@Composable
private fun PaymentDueTopBar(
    title: String,
    onBack: () -> Unit,
    back: @Composable () -> Unit = PaymentDueScreenSingletons.backIcon,
    actions: @Composable () -> Unit,
) {
    // The title's weight(1f) takes the free width and pushes the actions to the end of the row.
    Row(Modifier.fillMaxWidth().background(NavPayment).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack, content = back)
        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        actions()
    }
}

/** One unpaid customer: name, place, due and the age of the oldest unpaid invoice. */
@Composable
fun PaymentDueCustomerCard(customer: PaymentDueCustomer, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp).clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(customer.customerName, fontWeight = FontWeight.SemiBold)
            Text("${customer.customerId} · ${customer.city}", color = TextSecondary, fontSize = 12.sp)
            // A due of 500.0, 3 invoices, 45 days and bucket "31-60" read "Due ₹500.00 · 3
            // invoices · oldest 45 days (31-60)".
            Text(
                "Due ₹%.2f · %d invoices · oldest %d days (%s)".format(
                    customer.dueAmount, customer.unpaidInvoices, customer.oldestDays, customer.agingBucket,
                ),
                fontSize = 13.sp,
            )
        }
    }
}

/** One unpaid invoice: order id and date, who took it, payable, paid and unpaid amounts. */
@Composable
fun PaymentDueInvoiceCard(invoice: PaymentDueInvoice, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp).clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(12.dp)) {
            Text("${invoice.orderId} · ${invoice.orderDate}", fontWeight = FontWeight.SemiBold)
            Text("Taken by ${invoice.takenBy} · ${invoice.paymentStatus} · ${invoice.daysUnpaid} days", color = TextSecondary, fontSize = 12.sp)
            // Payable 1000.0 and paid 400.0 with an unpaid amount of 600.0 read "Payable ₹1000.00
            // · Paid ₹400.00 · Unpaid ₹600.00". All three come from the invoice as given and are
            // not recomputed here.
            Text(
                "Payable ₹%.2f · Paid ₹%.2f · Unpaid ₹%.2f".format(invoice.payableAmount, invoice.paidAmount, invoice.unpaidAmount),
                fontSize = 13.sp,
            )
        }
    }
}
