package com.example.myapplication

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.ComplaintSuggestionItem
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Complaints and suggestions: the form to send one, over the employee's earlier entries. */
@Composable
fun ComplaintsScreen(employeeId: String, token: String, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val entryType = remember { mutableStateOf("Suggestion") }
    val subject = remember { mutableStateOf("") }
    val details = remember { mutableStateOf("") }
    val successMessage = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf("") }
    val isSubmitting = remember { mutableStateOf(false) }
    val isLoadingList = remember { mutableStateOf(false) }
    val entries = remember { mutableStateOf<List<ComplaintSuggestionItem>>(emptyList()) }
    val statusFilter = remember { mutableStateOf("All") }
    val status = statusFilter.value.takeIf { it != "All" }
    LaunchedEffect(employeeId, token, status) { loadEntries(scope, isLoadingList, employeeId, token, entries, errorMessage, status) }
    InfoScreenFrame("Complaints & Suggestions", onBack) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("Suggestion", "Complaint").forEach { type ->
                    FilterChip(entryType.value == type, onClick = { entryType.value = type }, label = { Text(type) })
                }
            }
        }
        item { OutlinedTextField(subject.value, { subject.value = it }, Modifier.fillMaxWidth(), label = { Text("Subject") }, singleLine = true) }
        item { OutlinedTextField(details.value, { details.value = it }, Modifier.fillMaxWidth(), label = { Text("Details") }, minLines = 3) }
        item {
            Button(
                onClick = {
                    successMessage.value = ""
                    errorMessage.value = when {
                        subject.value.isBlank() -> "Enter a subject."
                        details.value.isBlank() -> "Enter the details."
                        else -> ""
                    }
                    if (errorMessage.value.isEmpty()) {
                        isSubmitting.value = true
                        scope.launch {
                            submitComplaint(
                                employeeId, token, entryType.value, subject.value.trim(), details.value.trim(), successMessage,
                                entryType, subject, details, scope, isLoadingList, entries, errorMessage, isSubmitting, status,
                            )
                        }
                    }
                },
                enabled = !isSubmitting.value,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(if (isSubmitting.value) "Submitting…" else "Submit") }
        }
        if (successMessage.value.isNotBlank()) item { Text(successMessage.value, color = Color(0xFF2E7D32)) }
        if (errorMessage.value.isNotBlank()) item { Text(errorMessage.value, color = Color(0xFFC62828)) }
        item { Text(if (isLoadingList.value) "Loading…" else "Your entries (${entries.value.size})", color = TextSecondary) }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("All", "Open", "Closed").forEach { s -> FilterChip(statusFilter.value == s, onClick = { statusFilter.value = s }, label = { Text(s) }) }
            }
        }
        items(entries.value, key = { it.id }) { ComplaintRowItem(it) }
    }
}

/** Reloads the employee's entries into entriesState; a failure shows in errorMessageState. */
fun loadEntries(
    scope: CoroutineScope,
    isLoadingListState: MutableState<Boolean>,
    employeeId: String,
    token: String,
    entriesState: MutableState<List<ComplaintSuggestionItem>>,
    errorMessageState: MutableState<String>,
    statusFilter: String? = null,
) {
    isLoadingListState.value = true
    scope.launch {
        try {
            val res = fetchComplaintSuggestions(employeeId, token, statusFilter)
            if (res.success) entriesState.value = res.entries else errorMessageState.value = res.message ?: "Unable to load entries."
        } catch (_: Exception) {
            errorMessageState.value = "Network error. Check your connection and retry."
        } finally {
            isLoadingListState.value = false
        }
    }
}
