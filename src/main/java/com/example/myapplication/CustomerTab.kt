package com.example.myapplication

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.api.CustomerSearchItemDto
import com.example.myapplication.ui.theme.SurfaceLight
import com.example.myapplication.ui.theme.TextPrimary
import kotlinx.coroutines.launch

/**
 * Customer Tab: registers a customer, or edits the one picked from the search, with the live
 * location's address.
 */
@Composable
fun CustomerTab(employeeId: String, token: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val customerSearchQuery = remember { mutableStateOf("") }
    val customerSearchResults = remember { mutableStateOf<List<CustomerSearchItemDto>>(emptyList()) }
    val selectedSearchCustomer = remember { mutableStateOf<CustomerSearchItemDto?>(null) }
    val customerSearchErrorMessage = remember { mutableStateOf("") }
    val editingCustomerId = remember { mutableStateOf<Int?>(null) }
    val customerName = remember { mutableStateOf("") }
    val customerType = remember { mutableStateOf("") }
    val gstNumber = remember { mutableStateOf("") }
    val dlNo = remember { mutableStateOf("") }
    val mobileNo = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val city = remember { mutableStateOf("") }
    val state = remember { mutableStateOf("") }
    val pinCode = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf("") }
    val successAlertTitle = remember { mutableStateOf("") }
    val successAlertMessage = remember { mutableStateOf("") }
    val showSuccessAlert = remember { mutableStateOf(false) }
    val isSubmitting = remember { mutableStateOf(false) }

    BackHandler(onBack = onBack)
    Column(
        Modifier.fillMaxSize().background(SurfaceLight).statusBarsPadding().verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
            Text("Customers", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                customerSearchQuery.value, { customerSearchQuery.value = it }, Modifier.weight(1f),
                label = { Text("Search customer") }, singleLine = true,
            )
            TextButton(onClick = {
                scope.launch {
                    try {
                        val response = fetchCustomerSearch(employeeId, token, customerSearchQuery.value.trim())
                        customerSearchResults.value = response.customers
                        customerSearchErrorMessage.value = if (!response.success) response.message ?: "Customer search failed." else ""
                    } catch (e: Exception) {
                        customerSearchErrorMessage.value = "Unable to search customers. Check your connection."
                    }
                }
            }) { Text("Find") }
        }
        if (customerSearchErrorMessage.value.isNotBlank()) Text(customerSearchErrorMessage.value, color = Color(0xFFDC2626), fontSize = 13.sp)
        // Picking a found customer edits that one: the form takes its details and the submit updates it.
        customerSearchResults.value.forEach { c ->
            Text(
                listOfNotNull(c.customerName, c.customerId, c.city).joinToString(" · "),
                Modifier.fillMaxWidth().clickable {
                    selectedSearchCustomer.value = c
                    editingCustomerId.value = c.id
                    customerName.value = c.customerName
                    customerType.value = c.customerType.orEmpty()
                    mobileNo.value = c.mobile.orEmpty()
                    email.value = c.email.orEmpty()
                    city.value = c.city.orEmpty()
                    state.value = c.state.orEmpty()
                    dlNo.value = c.dlNo.orEmpty()
                    gstNumber.value = c.gstin.orEmpty()
                    pinCode.value = c.pincode.orEmpty()
                    errorMessage.value = ""
                    customerSearchResults.value = emptyList()
                }.padding(vertical = 8.dp),
                color = TextPrimary,
            )
        }
        val isEditMode = editingCustomerId.value != null
        Text(if (isEditMode) "Edit customer" else "Register customer", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        listOf(
            "Customer name" to customerName, "Customer type" to customerType, "Mobile" to mobileNo, "Email" to email,
            "City" to city, "State" to state, "PIN code" to pinCode, "DL no" to dlNo, "GSTIN" to gstNumber,
        ).forEach { (label, field) ->
            OutlinedTextField(field.value, { field.value = it }, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
        }
        if (errorMessage.value.isNotBlank()) Text(errorMessage.value, color = Color(0xFFDC2626), fontSize = 13.sp)
        Button(
            onClick = {
                if (customerName.value.isBlank() || mobileNo.value.isBlank()) {
                    errorMessage.value = "Enter the customer's name and mobile."
                    return@Button
                }
                errorMessage.value = ""
                isSubmitting.value = true
                scope.launch {
                    registerCustomerSubmit(
                        isEditMode, context, errorMessage, employeeId, token, customerName.value.trim(), email.value.trim(),
                        mobileNo.value.trim(), city.value.trim(), state.value.trim(), pinCode.value.trim(), customerType.value.trim(),
                        dlNo.value.trim(), gstNumber.value.trim(), editingCustomerId, successAlertTitle, successAlertMessage,
                        showSuccessAlert, customerSearchQuery, customerSearchResults, selectedSearchCustomer,
                        customerSearchErrorMessage, customerName, customerType, gstNumber, dlNo, mobileNo, email, city, state,
                        pinCode, isSubmitting,
                    )
                }
            },
            enabled = !isSubmitting.value,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(if (isSubmitting.value) "Saving…" else if (isEditMode) "Update customer" else "Register customer") }
        if (isEditMode) OutlinedButton(onClick = { editingCustomerId.value = null }, modifier = Modifier.fillMaxWidth()) { Text("Cancel edit") }
    }
    if (showSuccessAlert.value) {
        AlertDialog(
            onDismissRequest = { showSuccessAlert.value = false },
            title = { Text(successAlertTitle.value) },
            text = { Text(successAlertMessage.value) },
            confirmButton = { TextButton(onClick = { showSuccessAlert.value = false }) { Text("OK") } },
        )
    }
}
