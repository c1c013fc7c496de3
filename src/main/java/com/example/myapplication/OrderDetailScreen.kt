/*
 * Drives the screen for one order. It loads the order, lets each line's status be staged as a
 * draft and saved, and opens the invoice or the receive copy as a PDF with rendered page previews.
 * It also builds a receive copy from scanned or picked pages, checks it, then uploads it. All
 * state lives in MutableStates remembered by OrderDetailScreen. The activity-result launchers feed
 * scanPages and call checkScan, which sets scanPdf and scanReview, and the Upload button acts only
 * once scanPdf is set. loadOrderDetail fills orderDetail and seeds itemDraftStatus from the stored
 * statuses, so Save stays disabled until a chip differs from the stored value.
 */
package com.example.myapplication

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.OrderDetailItem
import com.example.myapplication.api.OrderDetailResponse
import com.example.myapplication.ui.theme.textSecondary
import com.example.myapplication.util.OrderInvoiceShareHelper
import com.example.myapplication.util.ReceiveCopyHelper
import androidx.core.content.FileProvider
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Statuses offered as chips on each line, in display order. A stored status outside this list is
 * still shown as text, but no chip is selected for it until one is picked.
 */
private val ITEM_STATUSES = listOf("Pending", "Delivered", "Cancelled")

/** Status colours of an order item. */
internal fun orderItemStatusUiInfo(status: String?): OrderItemStatusUiInfo = when (status) {
    "Delivered" -> OrderItemStatusUiInfo(Color(0xFF0B6B3A), Color(0xFFE6F4EA), Color(0xFF0B6B3A))
    "Cancelled" -> OrderItemStatusUiInfo(Color(0xFFC62828), Color(0xFFFDECEA), Color(0xFFC62828))
    else -> OrderItemStatusUiInfo(Color(0xFFEF6C00), Color(0xFFFFF3E0), Color(0xFF8A4B00))
}

/** Loads the order into [orderDetail]; each item's chosen status starts as its stored one (keyed by item id). */
suspend fun loadOrderDetail(
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    prefsEmployeeId: String,
    prefsToken: String,
    orderId: String,
    orderDetail: MutableState<OrderDetailResponse?>,
    itemDraftStatus: MutableState<Map<String, String?>>,
) {
    // The loading flag is raised and the old error cleared before the request. The finally block
    // lowers the flag on every path, including a thrown exception.
    isLoading.value = true
    errorMessage.value = null
    try {
        val response = requestOrderDetail(prefsEmployeeId, prefsToken, orderId)
        if (response.success) {
            orderDetail.value = response
            // Drafts are keyed by the item id as a string, which matches the lookups in the item
            // rows. The map is replaced whole, so unsaved chip choices are dropped on each
            // successful load. An order with no items leaves an empty map.
            itemDraftStatus.value = response.items.associate { it.id.toString() to it.status }
        } else {
            // On an unsuccessful response the previous orderDetail stays in place, so a failed
            // reload keeps the last loaded order on screen beside the error.
            errorMessage.value = response.message ?: "Unable to load the order."
        }
    } catch (e: Exception) {
        // Any exception ends here, not only network ones. It is logged and replaced by a fixed
        // message.
        Log.w("OrderDetailScreen", "Order detail failed", e)
        errorMessage.value = "Unable to load the order. Check your connection."
    } finally {
        isLoading.value = false
    }
}

/**
 * One order: its lines with their delivery status, which can be changed line by line; its invoice PDF (previewed,
 * shared) and the signed receive copy: pages scanned with the camera or picked (images or one PDF), checked for the
 * invoice number, seal and signature, made one PDF and uploaded.
 */
@Composable
fun OrderDetailScreen(employeeId: String, token: String, orderId: String, onBack: () -> Unit) {
    // This scope belongs to the composable, so invoice, scan, upload and save jobs launched from
    // it are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val orderDetail = remember { mutableStateOf<OrderDetailResponse?>(null) }
    val itemDraftStatus = remember { mutableStateOf<Map<String, String?>>(emptyMap()) }
    val showErrorDialog = remember { mutableStateOf<String?>(null) }
    val showTick = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Holds the PDF shown in the preview dialog together with its rendered pages. A non-null value
    // opens the dialog, and setting it back to null closes it.
    val invoice = remember { mutableStateOf<Pair<File, List<Bitmap>>?>(null) }
    val receiveNote = remember { mutableStateOf<String?>(null) }
    // Pages collected for the receive copy. Camera and gallery results append to this list, while
    // picking a PDF empties it.
    val scanPages = remember { mutableStateOf<List<Uri>>(emptyList()) }
    val scanPdf = remember { mutableStateOf<File?>(null) }
    // Summary of the last scan check. A non-null value shows the Discard/Upload row.
    val scanReview = remember { mutableStateOf<String?>(null) }
    // Uri of the file the camera is asked to write the next photo into. The camera callback reads
    // it back.
    val cameraUri = remember { mutableStateOf<Uri?>(null) }
    // Gets the invoice (isReceiveCopy false) or the receive copy (true) through orderInvoiceFile.
    // That call reports back through the two Ref holders whether a signed copy exists and when it
    // was uploaded. A failure to render pages becomes an empty page list, so the dialog still
    // opens with its Share button. Only a failure to get the file itself sets the error.
    fun openInvoice(isReceiveCopy: Boolean, detail: OrderDetailResponse) = scope.launch {
        val signed = Ref.BooleanRef()
        val uploadedAt = Ref.ObjectRef<String?>()
        try {
            val file = orderInvoiceFile(isReceiveCopy, employeeId, token, detail, signed, uploadedAt, context)
            // receiveNote is set only for the receive copy, so opening the plain invoice keeps the
            // last note.
            if (isReceiveCopy) receiveNote.value =
                if (signed.element) "Signed copy uploaded ${uploadedAt.element.orEmpty()}" else "Not signed yet: print it for the customer to sign and seal"
            invoice.value = file to runCatching { orderInvoicePages(file) }.getOrDefault(emptyList())
        } catch (e: Exception) {
            Log.w("OrderDetailScreen", "Invoice PDF failed", e)
            errorMessage.value = "Unable to get the invoice PDF."
        }
    }
    // Builds one PDF from the collected pages, or from pickedPdf when it is non-null. The target
    // path depends only on the order id, so every check of the same order reuses that one path.
    fun checkScan(detail: OrderDetailResponse, pickedPdf: Uri?) = scope.launch {
        try {
            val target = File(OrderInvoiceShareHelper.invoiceDir(context), "scan_${detail.orderId}.pdf")
            val pdf = buildScannedReceiveCopyPdf(pickedPdf, context, target, scanPages.value)
            scanPdf.value = pdf
            // The checks only inform: a PDF whose pages can't be rendered here may still be uploaded.
            val pages = runCatching { loadScanPages(context, scanPages.value, pdf) }.getOrNull()
            // Example: three pages with the number matched, a seal found and no signature give "3
            // page(s) · invoice no. found · seal found · signature missing".
            scanReview.value = if (pages == null) "PDF ready; its pages could not be read for the checks" else {
                val number = checkInvoiceNumber(pages, detail)
                val marks = verifyScanMarks(pages)
                "${pages.size} page(s) · invoice no. " + (if (number.matched) "found" else "not found") +
                    " · seal " + (if (marks.sealFound) "found" else "missing") + " · signature " + (if (marks.signatureFound) "found" else "missing")
            }
        } catch (e: Exception) {
            Log.w("OrderDetailScreen", "Receive copy scan failed", e)
            errorMessage.value = "Unable to read the scanned pages."
        }
    }
    // TakePicture reports only whether it saved to cameraUri. A cancelled shot adds no page and
    // triggers no check. Each saved page re-runs checkScan over all the pages collected so far.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = cameraUri.value
        if (saved && uri != null) scanPages.value = scanPages.value + uri
        orderDetail.value?.let { if (saved) checkScan(it, null) }
    }
    // An empty selection appends nothing and skips the check.
    val pickPages = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        scanPages.value = scanPages.value + uris
        orderDetail.value?.let { if (uris.isNotEmpty()) checkScan(it, null) }
    }
    // A cancelled pick (null uri) changes nothing. Otherwise the collected pages are cleared
    // first, so only the picked PDF goes into the check.
    val pickPdf = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) orderDetail.value?.let { scanPages.value = emptyList(); checkScan(it, uri) }
    }
    BackHandler(onBack = onBack)
    // Keyed on orderId, so the load runs again when a different order is shown but not on plain
    // recomposition.
    LaunchedEffect(orderId) {
        refreshOrderDetail(isLoading, errorMessage, employeeId, token, orderId, orderDetail, itemDraftStatus)
    }
    // Read into a local once per composition. The non-null detail can then be smart-cast and
    // captured by the button lambdas below.
    val detail = orderDetail.value
    Column(Modifier.fillMaxSize().statusBarsPadding().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
            Text(orderId, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            if (showTick.value) Text("✓ Updated", color = Color(0xFF0B6B3A), fontWeight = FontWeight.Bold)
        }
        if (isLoading.value) Text("Loading…", color = textSecondary)
        errorMessage.value?.let { Text(it, color = Color(0xFFC62828)) }
        if (detail != null) {
            // Amounts are formatted with Locale.US and two decimals, so the separator is always a
            // dot; for example, 1234.5 prints as ₹1234.50.
            Text(
                "${detail.customerName} · ${detail.createdAt} · ₹${"%.2f".format(Locale.US, detail.grandTotal)}",
                color = textSecondary,
            )
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                OutlinedButton(onClick = { openInvoice(false, detail) }) { Text("Invoice PDF") }
                OutlinedButton(onClick = { openInvoice(true, detail) }) { Text("Receive copy") }
                // Each scan gets a fresh file in the invoice directory, named by the current
                // millisecond. The file is exposed through the FileProvider authority built from
                // the package name plus ".fileprovider", so the camera app can be given a content
                // Uri for it.
                OutlinedButton(onClick = {
                    val file = File(OrderInvoiceShareHelper.invoiceDir(context), "page_${System.currentTimeMillis()}.jpg")
                    cameraUri.value = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                    camera.launch(cameraUri.value!!)
                }) { Text("Scan page") }
                OutlinedButton(onClick = { pickPages.launch("image/*") }) { Text("Pick pages") }
                OutlinedButton(onClick = { pickPdf.launch("application/pdf") }) { Text("Pick PDF") }
            }
            receiveNote.value?.let { Text(it, color = textSecondary, style = MaterialTheme.typography.bodySmall) }
            scanReview.value?.let { review ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(review, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
                    // Discard clears the pages, the built PDF and the review together, and
                    // clearing the review also hides this row.
                    TextButton(onClick = { scanPages.value = emptyList(); scanPdf.value = null; scanReview.value = null }) { Text("Discard") }
                    // Upload does nothing until a PDF has been built. After a successful upload,
                    // the note is refreshed from the fetched receive-copy status and the scan
                    // state is cleared as on Discard. Any failure keeps the scan in place so it
                    // can be retried, and shows the exception message.
                    TextButton(onClick = {
                        val pdf = scanPdf.value ?: return@TextButton
                        scope.launch {
                            try {
                                uploadScannedReceiveCopy(pdf, employeeId, token, detail)
                                val status = ReceiveCopyHelper.fetchStatus(employeeId, token, detail.orderId)
                                receiveNote.value = "Signed copy uploaded ${status.uploadedAt.orEmpty()}"
                                scanPages.value = emptyList(); scanPdf.value = null; scanReview.value = null
                            } catch (e: Exception) {
                                Log.w("OrderDetailScreen", "Receive copy upload failed", e)
                                errorMessage.value = "Upload failed: ${e.message}"
                            }
                        }
                    }) { Text("Upload") }
                }
            }
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Rows are keyed through KeyAtIndex, which is given a lambda reading each
                // OrderDetailItem's id together with the item list.
                items(detail.items.size, key = KeyAtIndex({ (it as OrderDetailItem).id }, detail.items)) { index ->
                    val item = detail.items[index]
                    val ui = orderItemStatusUiInfo(item.status)
                    // The selected chip comes from the draft map. When the item has no entry
                    // there, it falls back to the stored status.
                    val draft = itemDraftStatus.value[item.id.toString()] ?: item.status
                    Column(Modifier.fillMaxWidth().background(ui.bgColor, RoundedCornerShape(12.dp)).padding(12.dp)) {
                        Row {
                            Text(item.productName, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                            Text(item.status, color = ui.textColor, fontWeight = FontWeight.SemiBold)
                        }
                        Text(
                            "Batch ${item.batchNo.orEmpty()} · " + PackingUnits.formatHierarchy(
                                item.quantity, item.packing, item.category, item.stripsPerBox, item.unitsPerBox, item.baseUnit,
                            ).line() + " · ₹${"%.2f".format(Locale.US, item.totalWithTax)}",
                            color = textSecondary, style = MaterialTheme.typography.bodySmall,
                        )
                        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            ITEM_STATUSES.forEach { status ->
                                FilterChip(
                                    selected = draft == status,
                                    onClick = { itemDraftStatus.value = itemDraftStatus.value + (item.id.toString() to status) },
                                    label = { Text(status) },
                                )
                            }
                        }
                        // Save is enabled only while the draft differs from the stored status; for
                        // example, it is enabled when the stored status is Pending and Delivered
                        // is chosen.
                        TextButton(
                            enabled = draft != item.status,
                            onClick = {
                                scope.launch {
                                    updateOrderItemStatus(
                                        scope, showErrorDialog, employeeId, token, orderId, item, draft, showTick,
                                        isLoading, errorMessage, orderDetail, itemDraftStatus,
                                    )
                                }
                            },
                        ) { Text("Save") }
                    }
                }
            }
        }
    }
    // Shows every rendered page as a full-width image, or a hint when none could be rendered.
    // Share passes the same file to OrderInvoiceShareHelper.sharePdf.
    invoice.value?.let { (file, pages) ->
        AlertDialog(
            onDismissRequest = { invoice.value = null },
            title = { Text(file.name) },
            text = {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (pages.isEmpty()) item { Text("No preview; share it to open the PDF.") }
                    items(pages.size) { Image(pages[it].asImageBitmap(), contentDescription = "Page ${it + 1}", Modifier.fillMaxWidth()) }
                }
            },
            confirmButton = { TextButton(onClick = { OrderInvoiceShareHelper.sharePdf(context, file) }) { Text("Share") } },
            dismissButton = { TextButton(onClick = { invoice.value = null }) { Text("Close") } },
        )
    }
    // showErrorDialog is handed to updateOrderItemStatus, and any non-null message in it opens
    // this dialog. OK or dismissing sets it back to null.
    showErrorDialog.value?.let { message ->
        AlertDialog(
            onDismissRequest = { showErrorDialog.value = null },
            title = { Text("Status not updated") },
            text = { Text(message) },
            confirmButton = { TextButton(onClick = { showErrorDialog.value = null }) { Text("OK") } },
        )
    }
}
