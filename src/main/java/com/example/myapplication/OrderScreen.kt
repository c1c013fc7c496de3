/*
 * Builds an order. The user finds and selects a customer, searches products priced for that
 * customer, enters quantities through a dialog and submits the cart. OrderScreen owns every piece
 * of state. The product and cart rows and their buttons receive those MutableStates and change
 * them directly. The quantity dialog opens whenever qtyModalProduct is set or qtyEditProductId
 * names a cart line. Each OrderCartItem gets its unit price and tax percent fixed when the line is
 * first added, while subtotal, tax and grand total are recomputed from the cart on every
 * composition. Quantities from the dialog are converted to base units before they reach the cart.
 */
package com.example.myapplication

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.CustomerSearchItemDto
import com.example.myapplication.api.OrderProductSearchItemDto
import com.example.myapplication.api.OrderProductSearchResponse
import com.example.myapplication.ui.theme.dividerColor
import com.example.myapplication.ui.theme.primaryTeal
import com.example.myapplication.ui.theme.textMuted
import com.example.myapplication.ui.theme.textPrimary
import com.example.myapplication.ui.theme.textSecondary
import kotlinx.coroutines.launch
import java.util.Locale

/** Quantity of a product shown as boxes and loose units by its packing. */
fun orderScreenProductHier(product: OrderProductSearchItemDto, qty: Int): QtyHierarchy =
    PackingUnits.formatHierarchy(qty, product.packing, product.category, product.stripsPerBox, product.unitsPerBox, product.baseUnit)

/** Stockists buy at PTS, retailers and chemists at PTR, everyone else (and no customer yet) at MRP; a missing price falls back. */
fun orderScreenResolveUnitPrice(product: OrderProductSearchItemDto, customerType: String?): Double {
    // The type is matched by substring after lowercasing, so "Super Stockist" counts as a stockist
    // and "Retail Chemist" as retail. Locale.ROOT keeps the lowercasing independent of device
    // language. A null type becomes "" and falls to the MRP branch.
    val t = customerType.orEmpty().lowercase(Locale.ROOT)
    // Each branch falls back along its own chain, and a product missing every price in that chain
    // costs 0.0. For example, a retailer with ptr null and mrp 120 pays 120, and a stockist with
    // pts 80 pays 80. The stockist test runs first, so a type containing both words is priced as a
    // stockist.
    return when {
        "stockist" in t || "distributor" in t -> product.pts ?: product.ptr ?: product.mrp
        "retail" in t || "chemist" in t || "pharmacy" in t -> product.ptr ?: product.mrp
        else -> product.mrp ?: product.ptr
    } ?: 0.0
}

/** IGST for a customer in another state, else CGST + SGST; the product's plain tax when those are missing. */
fun orderScreenLineTaxPercent(taxTypeState: MutableState<String>, product: OrderProductSearchItemDto): Double =
    if (taxTypeState.value.equals("IGST", true)) {
        // "IGST" is matched ignoring case. A missing igst falls back to tax, then to 0.
        product.igst ?: product.tax ?: 0.0
    } else {
        // CGST and SGST are summed when either is present, with a missing half counting as 0; for
        // example, cgst 6 and sgst null give 6. The plain tax is used only when both are null.
        if (product.cgst != null || product.sgst != null) (product.cgst ?: 0.0) + (product.sgst ?: 0.0) else product.tax ?: 0.0
    }

/**
 * Focus is dropped from the search fields and the old error cleared, then setting qtyModalProduct
 * opens the quantity dialog for this product.
 */
fun openQtyModal(
    focusManager: FocusManager,
    orderError: MutableState<String?>,
    qtyModalProduct: MutableState<OrderProductSearchItemDto?>,
    product: OrderProductSearchItemDto,
) {
    focusManager.clearFocus()
    orderError.value = null
    qtyModalProduct.value = product
}

/**
 * Wraps the product and the three states into OpenQtyModalAction and returns it as the click
 * handler. Nothing runs until the handler is invoked.
 */
@Suppress("FunctionName")
internal fun OrderProductClick(
    product: OrderProductSearchItemDto,
    focusManager: FocusManager,
    orderError: MutableState<String?>,
    qtyModalProduct: MutableState<OrderProductSearchItemDto?>,
): () -> Unit = OpenQtyModalAction(product, focusManager, orderError, qtyModalProduct)

/** Sets a product's cart quantity; 0 or less removes its line. */
fun updateCartQuantity(cartState: MutableState<List<OrderCartItem>>, productId: Int, qty: Int) {
    // A quantity of 0 or less removes the line instead of keeping a zero row. A productId with no
    // line leaves the cart unchanged in both branches, so this never adds a line.
    cartState.value = if (qty <= 0) {
        cartState.value.filterNot { it.product.id == productId }
    } else {
        // copy keeps the price and tax that were fixed when the line was added.
        cartState.value.map { if (it.product.id == productId) it.copy(quantity = qty) else it }
    }
}

/**
 * null means no cart line is being edited. That closes the dialog unless qtyModalProduct is also
 * set.
 */
fun setQtyEditProductId(state: MutableState<Int?>, productId: Int?) {
    state.value = productId
}

/**
 * Locale.US keeps a dot as the decimal separator; for example, 99.5 prints as ₹99.50.
 */
private fun money(v: Double) = "₹" + String.format(Locale.US, "%.2f", v)

@Composable
internal fun OrderProductDetails(
    inStock: Boolean,
    product: OrderProductSearchItemDto,
    mrp: Double,
    inCart: Boolean,
    productResults: MutableState<OrderProductSearchResponse?>,
    stockColor: Color,
    unitPrice: Double,
    focusManager: FocusManager,
    taxPercent: Double,
    orderError: MutableState<String?>,
    qtyModalProduct: MutableState<OrderProductSearchItemDto?>,
) {
    // One product search row, with the details on the left and, only for products in stock, a
    // button that opens the quantity dialog.
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(product.productName, fontWeight = FontWeight.Bold, color = textPrimary)
            // Missing batch, expiry or packing values are skipped, so the separators never
            // surround an empty part.
            Text(
                listOfNotNull(product.batchNo?.let { "Batch $it" }, product.expiration?.let { "Exp $it" }, product.packing)
                    .joinToString(" · "),
                style = MaterialTheme.typography.bodySmall, color = textSecondary,
            )
            // GST is truncated to a whole number for display; for example, 12.5 shows as 12%.
            Text(
                "MRP ${money(mrp)} · Rate ${money(unitPrice)} · GST ${taxPercent.toInt()}%",
                style = MaterialTheme.typography.bodySmall, color = textSecondary,
            )
            // A stock label from the server is used when present. Otherwise the raw stock count is
            // shown in boxes and loose units.
            Text(
                if (inStock) "Stock: ${product.stockLabel ?: orderScreenProductHier(product, product.stock).line()}" else "Out of stock",
                style = MaterialTheme.typography.bodySmall, color = stockColor, fontWeight = FontWeight.SemiBold,
            )
        }
        if (inStock) {
            // The button label depends on whether the product is already in the cart.
            Button(onClick = OpenQtyModalNestedAction(product, focusManager, orderError, qtyModalProduct)) {
                with(OrderButtonLabel(inCart)) { Content() }
            }
        }
    }
}

@Composable
internal fun OrderCartItemDetails(
    item: OrderCartItem,
    freeHierLine: QtyHierarchy?,
    productResults: MutableState<OrderProductSearchResponse?>,
    cartItems: MutableState<List<OrderCartItem>>,
    mainHierLine: QtyHierarchy,
    qtyEditProductId: MutableState<Int?>,
    lineAmountWithTax: Double,
) {
    // One cart line, with its quantity in boxes and loose units, any free quantity, the taxed line
    // amount and controls that act directly on cartItems or qtyEditProductId.
    Column(Modifier.padding(12.dp)) {
        Text(item.product.productName, fontWeight = FontWeight.Bold, color = textPrimary)
        Text(mainHierLine.line(), color = textSecondary, style = MaterialTheme.typography.bodySmall)
        if (freeHierLine != null) {
            Text("Free: ${freeHierLine.line()}", color = Color(0xFF0B6B3A), style = MaterialTheme.typography.bodySmall)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(money(lineAmountWithTax), fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            TextButton(onClick = DecreaseLineQuantityAction(item, cartItems)) { Text("−") }
            // + is disabled once the line's quantity reaches the product's stock count.
            TextButton(onClick = IncreaseLineQuantityAction(item, cartItems), enabled = item.quantity < item.product.stock) { Text("+") }
            // Edit sets qtyEditProductId to this line's product, which opens the quantity dialog
            // pre-filled with the line's quantity.
            TextButton(onClick = EditLineQuantityAction(item, qtyEditProductId)) { Text("Edit") }
            TextButton(onClick = ClearLineQuantityAction(item, cartItems)) { Text("Remove") }
        }
    }
}

/**
 * Takes an order: pick a customer, search products, set quantities (boxes or base units) into the cart, submit.
 */
@Composable
fun OrderScreen(employeeId: String, token: String, onBack: () -> Unit, employeeName: String = "") {
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val customerQuery = remember { mutableStateOf("") }
    val customerResults = remember { mutableStateOf<List<CustomerSearchItemDto>>(emptyList()) }
    val selectedCustomer = remember { mutableStateOf<CustomerSearchItemDto?>(null) }
    val productQuery = remember { mutableStateOf("") }
    val productResults = remember { mutableStateOf<OrderProductSearchResponse?>(null) }
    // Tax regime returned by the latest product search. orderScreenLineTaxPercent reads it when a
    // line is added.
    val taxType = remember { mutableStateOf("") }
    val cartItems = remember { mutableStateOf<List<OrderCartItem>>(emptyList()) }
    val orderError = remember { mutableStateOf<String?>(null) }
    val orderMessage = remember { mutableStateOf<String?>(null) }
    // Product whose quantity dialog was opened from the search list. It takes priority over
    // qtyEditProductId when both are set.
    val qtyModalProduct = remember { mutableStateOf<OrderProductSearchItemDto?>(null) }
    val qtyEditProductId = remember { mutableStateOf<Int?>(null) }
    val isSubmitting = remember { mutableStateOf(false) }
    BackHandler(onBack = onBack)

    // Totals are recomputed from the cart on each composition; for example, 2 units at 50 with 12%
    // tax give subtotal 100, tax 12 and grand total 112.
    val subtotal = cartItems.value.sumOf { it.unitPrice * it.quantity }
    val taxTotal = cartItems.value.sumOf { it.unitPrice * it.quantity * it.taxPercent / 100.0 }
    val grandTotal = subtotal + taxTotal

    val searchCustomers: () -> Unit = {
        scope.launch {
            try {
                // The query is trimmed before sending. The results list is replaced even on an
                // unsuccessful response, and the error is cleared on success.
                val response = fetchCustomerSearch(employeeId, token, customerQuery.value.trim())
                customerResults.value = response.customers
                orderError.value = if (!response.success) response.message ?: "Customer search failed." else null
            } catch (e: Exception) {
                Log.w("OrderScreen", "Customer search failed", e)
                orderError.value = "Unable to search customers. Check your connection."
            }
        }
    }
    val searchProducts: () -> Unit = {
        scope.launch {
            try {
                // No request is sent when no customer is selected. The customer code is used when
                // present, otherwise the numeric id as text.
                val customer = selectedCustomer.value ?: return@launch
                val response = searchOrderProducts(
                    employeeId, token, productQuery.value.trim(), customer.customerId ?: customer.id.toString(),
                )
                productResults.value = response
                // A missing tax type becomes "", which orderScreenLineTaxPercent treats as not
                // IGST.
                taxType.value = response.taxType.orEmpty()
                orderError.value = if (!response.success) response.message ?: "Product search failed." else null
            } catch (e: Exception) {
                Log.w("OrderScreen", "Product search failed", e)
                orderError.value = "Unable to search products. Check your connection."
            }
        }
    }

    Column(Modifier.fillMaxSize().statusBarsPadding().padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
            Text("Take Order", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        }
        orderError.value?.let { Text(it, color = Color(0xFFC62828)) }
        orderMessage.value?.let { Text(it, color = Color(0xFF0B6B3A), fontWeight = FontWeight.SemiBold) }
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val customer = selectedCustomer.value
            // Until a customer is chosen, only the customer search is shown. Choosing one switches
            // to the product search and the cart.
            if (customer == null) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            customerQuery.value, { customerQuery.value = it }, Modifier.weight(1f),
                            label = { Text("Search customer") }, singleLine = true,
                        )
                        TextButton(onClick = searchCustomers) { Text("Find") }
                    }
                }
                items(customerResults.value.size) { index ->
                    val c = customerResults.value[index]
                    Column(
                        Modifier.fillMaxWidth().border(1.dp, dividerColor, RoundedCornerShape(12.dp))
                            .clickable {
                                // Choosing a customer clears the old product results and the cart,
                                // since the prices stored in lines depend on the customer type.
                                selectedCustomer.value = c
                                productResults.value = null
                                cartItems.value = emptyList()
                            }.padding(12.dp)
                    ) {
                        Text(c.customerName, fontWeight = FontWeight.Bold)
                        Text(listOfNotNull(c.customerId, c.customerType, c.city).joinToString(" · "), color = textSecondary)
                    }
                }
            } else {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(customer.customerName, fontWeight = FontWeight.Bold)
                            Text(listOfNotNull(customer.customerId, customer.customerType).joinToString(" · "), color = textSecondary)
                        }
                        // Change clears the cart and returns to the customer search. The last
                        // product results stay in state but are hidden, and they are cleared when
                        // the next customer is picked.
                        TextButton(onClick = { selectedCustomer.value = null; cartItems.value = emptyList() }) { Text("Change") }
                    }
                }
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            productQuery.value, { productQuery.value = it }, Modifier.weight(1f),
                            label = { Text("Search product") }, singleLine = true,
                        )
                        TextButton(onClick = searchProducts) { Text("Search") }
                    }
                }
                val products = productResults.value?.products.orEmpty()
                val productContent = OrderProductSearchItemContent(
                    products, focusManager, selectedCustomer, cartItems, taxType, orderError, qtyModalProduct, productResults,
                )
                // Product rows are keyed by product id. OrderProductSearchItemContent receives the
                // shared states and renders each row by index.
                items(products.size, key = KeyAtIndex({ (it as OrderProductSearchItemDto).id }, products)) { index -> productContent(this, index) }
                if (cartItems.value.isNotEmpty()) {
                    item { Text("Cart", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
                    val cart = cartItems.value
                    val cartContent = OrderCartItemContent(cart, productResults, cartItems, qtyEditProductId)
                    // Cart keys get a "cart-" prefix so they stay distinct from product-row keys
                    // in the same LazyColumn; for example, product 7 gives "cart-7".
                    items(cart.size, key = KeyAtIndex({ "cart-" + (it as OrderCartItem).product.id }, cart)) { index -> cartContent(this, index) }
                    item {
                        Column(Modifier.fillMaxWidth().background(Color(0xFFF4F6F8), RoundedCornerShape(12.dp)).padding(12.dp)) {
                            Text("Subtotal: ${money(subtotal)}")
                            Text("Tax: ${money(taxTotal)}")
                            Text("Grand total: ${money(grandTotal)}", fontWeight = FontWeight.Bold)
                            Spacer(Modifier.padding(4.dp))
                            // The button is disabled while a submit runs, so a second tap during
                            // the request cannot start another submit.
                            Button(
                                enabled = !isSubmitting.value,
                                modifier = Modifier.fillMaxWidth(),
                                onClick = {
                                    isSubmitting.value = true
                                    orderError.value = null
                                    scope.launch {
                                        try {
                                            // SubmitOrderCall is given the totals computed in this
                                            // composition and the cart state itself.
                                            val response = SubmitOrderCall(
                                                employeeId, token, customer, employeeName, subtotal, taxTotal, grandTotal, cartItems,
                                            ).invoke()
                                            // Success empties the cart and the product results but
                                            // keeps the customer, so another order for the same
                                            // customer can follow. A failure leaves the cart in
                                            // place for a retry.
                                            if (response.success) {
                                                orderMessage.value = response.message ?: "Order ${response.orderId} placed."
                                                cartItems.value = emptyList()
                                                productResults.value = null
                                            } else {
                                                orderError.value = response.message ?: "Unable to place the order."
                                            }
                                        } catch (e: Exception) {
                                            Log.w("OrderScreen", "Submit failed", e)
                                            orderError.value = "Unable to place the order. Check your connection."
                                        } finally {
                                            // Runs on every path, so the button is enabled again
                                            // after success, failure or an exception.
                                            isSubmitting.value = false
                                        }
                                    }
                                },
                            ) { Text(if (isSubmitting.value) "Submitting…" else "Submit Order") }
                        }
                    }
                }
            }
        }
    }

    // The dialog opens for a product picked from the results, or else for the cart line whose id
    // is in qtyEditProductId. An id with no matching line opens nothing.
    val editing = cartItems.value.firstOrNull { it.product.id == qtyEditProductId.value }
    val qtyProduct = qtyModalProduct.value ?: editing?.product
    if (qtyProduct != null) {
        val customer = selectedCustomer.value
        // current pre-fills the dialog with the line's base quantity, or 0 for a product not yet
        // in the cart. On confirm, an existing line is updated in place, while a new line captures
        // its price and tax at that moment. Both confirm and dismiss reset both triggers, so the
        // dialog closes either way.
        OrderQtyDialog(
            product = qtyProduct,
            current = cartItems.value.firstOrNull { it.product.id == qtyProduct.id }?.quantity ?: 0,
            onDismiss = { qtyModalProduct.value = null; setQtyEditProductId(qtyEditProductId, null) },
            onConfirm = { baseQty ->
                if (cartItems.value.any { it.product.id == qtyProduct.id }) {
                    updateCartQuantity(cartItems, qtyProduct.id, baseQty)
                } else {
                    cartItems.value = cartItems.value + OrderCartItem(
                        qtyProduct, baseQty, orderScreenResolveUnitPrice(qtyProduct, customer?.customerType),
                        orderScreenLineTaxPercent(taxType, qtyProduct),
                    )
                }
                qtyModalProduct.value = null
                setQtyEditProductId(qtyEditProductId, null)
            },
        )
    }
}

/** Quantity entry in boxes or base units; at most the stock allows. */
@Composable
private fun OrderQtyDialog(product: OrderProductSearchItemDto, current: Int, onDismiss: () -> Unit, onConfirm: (Int) -> Unit) {
    // perBox decides whether the Box/base toggle appears, which happens only when a box holds at
    // least two base units.
    val perBox = PackingUnits.unitsPerBox(product.packing, product.stripsPerBox, product.unitsPerBox)
    // Entry starts in base units.
    val unit = remember { mutableStateOf("base") }
    // An existing quantity is pre-filled as base units. A quantity of 0 leaves the field empty.
    val entered = remember { mutableStateOf(if (current > 0) current.toString() else "") }
    val error = remember { mutableStateOf<String?>(null) }
    // Empty input counts as 0. The field filter keeps only digits, so a sign can't be typed, but a
    // number too large for Int also parses to 0.
    val qty = entered.value.toIntOrNull() ?: 0
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(product.productName) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                if (perBox >= 2) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        FilterChip(unit.value == "box", { unit.value = "box" }, label = { Text("Box") })
                        FilterChip(unit.value == "base", { unit.value = "base" }, label = {
                            Text(PackingUnits.baseUnit(product.category, product.packing))
                        })
                    }
                }
                OutlinedTextField(entered.value, { entered.value = it.filter(Char::isDigit) }, label = { Text("Quantity") }, singleLine = true)
                // The hint is recomputed on every keystroke from the current quantity and unit.
                val hint = PackingUnits.qtyHint(qty, unit.value, product.packing, product.category, product.stripsPerBox, product.unitsPerBox, product.baseUnit)
                if (hint.isNotBlank()) Text(hint, color = textMuted, style = MaterialTheme.typography.bodySmall)
                error.value?.let { Text(it, color = Color(0xFFC62828)) }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val max = PackingUnits.maxEntered(product.stock, unit.value, perBox)
                when {
                    // Validation runs only on OK. A quantity of 0 asks for one, and a quantity
                    // above the limit reports that limit; for example, with max 5, entering 6
                    // shows "Only 5 available.". A valid entry is converted to base units before
                    // onConfirm.
                    qty <= 0 -> error.value = "Enter a quantity."
                    qty > max -> error.value = "Only $max available."
                    else -> onConfirm(PackingUnits.toBaseQty(qty, unit.value, perBox))
                }
            }) { Text("OK", color = primaryTeal) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
