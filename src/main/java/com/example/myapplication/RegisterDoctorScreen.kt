/*
 * Runs the doctor screen: a debounced search of registered doctors, a register-or-edit form with a
 * specialization picker and GPS-tagged chambers, and dialogs for duplicates, success and sample
 * requests. RegisterDoctorScreen keeps every piece of state in remembered MutableState holders and
 * passes those holders to helpers such as submitDoctor, addChamberWithLiveGps, addSpecialization
 * and updateExistingDoctor. The UI reacts to whatever those holders hold. Picking a search result
 * swaps the result list for a detail card, and "Edit doctor" copies that card into the form and
 * sets editingDoctorId, which switches the form to update mode. DoctorSampleDialog keeps its own
 * state and lives only while a sample doctor is set.
 */
package com.example.myapplication

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.api.DoctorChamberDto
import com.example.myapplication.api.DoctorSearchItemDto
import com.example.myapplication.ui.theme.SurfaceCard
import com.example.myapplication.ui.theme.SurfaceLight
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Empties the doctor search: query, results, the picked doctor and the busy flag. */
fun clearDoctorSearchState(
    doctorSearchQuery: MutableState<String>,
    doctorSearchResults: MutableState<List<DoctorSearchItemDto>>,
    selectedSearchDoctor: MutableState<DoctorSearchItemDto?>,
    isSearchingDoctors: MutableState<Boolean>,
) {
    // Clearing the query also restarts the screen's search effect, which is keyed on the query.
    // That effect sees an empty query and empties the results without a request.
    doctorSearchQuery.value = ""
    doctorSearchResults.value = emptyList()
    selectedSearchDoctor.value = null
    isSearchingDoctors.value = false
}

/**
 * Doctors: search the registered doctors, register a new one (specialization, chambers with live
 * GPS) or edit a found one, update the existing doctor when the server reports a duplicate, and
 * give a found doctor a sample. employeeName is sent as the sample's giver.
 */
@Composable
fun RegisterDoctorScreen(employeeId: String, token: String, onBack: () -> Unit, employeeName: String = "") {
    // The context is handed to addChamberWithLiveGps. Jobs started from scope are cancelled when
    // this screen leaves composition.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val doctorSearchQuery = remember { mutableStateOf("") }
    val doctorSearchResults = remember { mutableStateOf<List<DoctorSearchItemDto>>(emptyList()) }
    val selectedSearchDoctor = remember { mutableStateOf<DoctorSearchItemDto?>(null) }
    val isSearchingDoctors = remember { mutableStateOf(false) }

    // These hold the form fields, and editingDoctorId selects the mode: null registers a new
    // doctor, while an id edits that doctor.
    val doctorName = remember { mutableStateOf("") }
    val registrationNo = remember { mutableStateOf("") }
    val mobile = remember { mutableStateOf("") }
    val pinCode = remember { mutableStateOf("") }
    val editingDoctorId = remember { mutableStateOf<Int?>(null) }

    val specializationOptions = remember { mutableStateOf<List<String>>(emptyList()) }
    val specialization = remember { mutableStateOf("") }
    val specializationQuery = remember { mutableStateOf("") }
    val showSpecializationSearch = remember { mutableStateOf(false) }
    // This flag starts true so the specialization field shows its loading hint until the first
    // load finishes, whatever the outcome.
    val isLoadingSpecializations = remember { mutableStateOf(true) }
    val addSpecializationDraft = remember { mutableStateOf("") }
    val showAddSpecialization = remember { mutableStateOf(false) }
    val isSavingSpecialization = remember { mutableStateOf(false) }

    // Only the first chamber's geolocation is sent as the doctor's location, and an empty string
    // is sent when there is no chamber or it has no geolocation.
    val chambers = remember { mutableStateOf<List<DoctorChamberDto>>(emptyList()) }
    val chamberTitleDraft = remember { mutableStateOf("") }
    val chamberPinDraft = remember { mutableStateOf("") }
    val isAddingChamber = remember { mutableStateOf(false) }

    val errorMessage = remember { mutableStateOf<String?>(null) }
    val successMessage = remember { mutableStateOf<String?>(null) }
    val successAlertTitle = remember { mutableStateOf("") }
    val successAlertMessage = remember { mutableStateOf("") }
    val showSuccessAlert = remember { mutableStateOf(false) }
    // Zero means no duplicate has been reported yet. The helpers fill in the duplicate's id and
    // text before the duplicate dialog opens.
    val duplicateDoctorId = remember { mutableIntStateOf(0) }
    val duplicateDoctorText = remember { mutableStateOf("") }
    val showDuplicateDialog = remember { mutableStateOf(false) }
    val isSubmitting = remember { mutableStateOf(false) }
    // A non-null doctor here opens the sample dialog; setting it back to null closes that dialog.
    val sampleDoctor = remember { mutableStateOf<DoctorSearchItemDto?>(null) }

    // The system back gesture calls the same onBack as the top-bar arrow.
    BackHandler(onBack = onBack)
    // The specialization list reloads whenever the employee or the token changes.
    LaunchedEffect(employeeId, token) {
        try {
            val response = loadDoctorSpecializations(employeeId, token)
            if (response.success) {
                // Names are trimmed, blanks dropped and case-insensitive duplicates merged,
                // keeping the first spelling. For example, " Cardiology", "cardiology", "" and
                // "ENT" reduce to "Cardiology" and "ENT" before the comparator sorts them.
                specializationOptions.value = response.specializations.map { it.trim() }.filter { it.isNotBlank() }
                    .distinctBy { it.lowercase() }.sortedWith(RegisterDoctorSpecializationComparator())
            } else {
                errorMessage.value = response.message ?: "Unable to load specializations."
            }
        } catch (error: Exception) {
            Log.w("RegisterDoctorScreen", "Specializations failed", error)
            errorMessage.value = "Unable to load specializations."
        } finally {
            // The flag clears on success, on failure and on exception alike, so the loading hint
            // never sticks.
            isLoadingSpecializations.value = false
        }
    }
    // Searches as the user types, once typing pauses.
    LaunchedEffect(doctorSearchQuery.value) {
        val query = doctorSearchQuery.value.trim()
        // An empty query clears the results without touching the spinner or making a request.
        if (query.isEmpty()) {
            doctorSearchResults.value = emptyList()
            return@LaunchedEffect
        }
        // Each keystroke changes the key and cancels this coroutine while it waits. Only text left
        // unchanged for 300 ms is searched.
        delay(300)
        // The spinner turns on only after the pause, so it does not flicker while the user types.
        isSearchingDoctors.value = true
        try {
            val response = DoctorSearchCall(employeeId, token, query)()
            // A failed response empties the list and sets an error. A successful one does not
            // clear an earlier errorMessage.
            doctorSearchResults.value = if (response.success) response.doctors else emptyList()
            if (!response.success) errorMessage.value = response.message ?: "Unable to search doctors."
        } catch (error: Exception) {
            Log.w("RegisterDoctorScreen", "Doctor search failed", error)
            errorMessage.value = "Unable to search doctors."
        } finally {
            isSearchingDoctors.value = false
        }
    }
    // The specialization field is read-only with a no-op onValueChange, so taps reach the screen
    // only as interactions from this source. The collector receives the search state and the
    // specialization dialog's state so it can act on them.
    val specializationField = remember { MutableInteractionSource() }
    LaunchedEffect(specializationField) {
        specializationField.interactions.collect(
            RegisterDoctorInteractionCollector(
                isLoadingSpecializations, doctorSearchQuery, doctorSearchResults, selectedSearchDoctor, isSearchingDoctors,
                specializationQuery, showSpecializationSearch,
            )
        )
    }
    // This resets the form and returns to register mode. It leaves the chamber drafts, the
    // messages and the search state as they are.
    val clearForm = {
        doctorName.value = ""
        registrationNo.value = ""
        mobile.value = ""
        pinCode.value = ""
        specialization.value = ""
        chambers.value = emptyList()
        editingDoctorId.value = null
    }

    // The screen is a plain scrolling Column, not a lazy list, so every search result is composed
    // at once.
    Column(
        Modifier.fillMaxSize().background(SurfaceLight).statusBarsPadding().verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
            Text("Doctors", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        OutlinedTextField(
            value = doctorSearchQuery.value, onValueChange = { doctorSearchQuery.value = it; selectedSearchDoctor.value = null },
            label = { Text("Search doctor") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
        )
        if (isSearchingDoctors.value) CircularProgressIndicator(Modifier.size(20.dp))
        val picked = selectedSearchDoctor.value
        // The result list shows only while no doctor is picked. Typing in the search field clears
        // the pick and brings the list back.
        if (picked == null) {
            doctorSearchResults.value.forEach { doctor ->
                Column(
                    Modifier.fillMaxWidth().background(SurfaceCard, RoundedCornerShape(10.dp))
                        .clickable { selectedSearchDoctor.value = doctor }.padding(12.dp)
                ) {
                    Text(doctor.doctorName, color = TextPrimary, fontWeight = FontWeight.SemiBold)
                    // Null and blank parts are skipped. Specialization "ENT" with no registration
                    // and an empty mobile shows just "ENT".
                    Text(
                        listOfNotNull(doctor.specialization, doctor.registrationNo, doctor.mobile).filter { it.isNotBlank() }
                            .joinToString(" · "),
                        color = TextSecondary, fontSize = 13.sp,
                    )
                }
            }
        } else {
            Column(
                Modifier.fillMaxWidth().background(SurfaceCard, RoundedCornerShape(10.dp)).padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(picked.doctorName, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("Reg No: ${picked.registrationNo.orEmpty()} · ${picked.specialization.orEmpty()}", color = TextSecondary, fontSize = 13.sp)
                Text("Mobile: ${picked.mobile.orEmpty()} · PIN ${picked.pincode.orEmpty()}", color = TextSecondary, fontSize = 13.sp)
                picked.chambers.forEach { Text("Chamber: ${it.title} (${it.pincode.orEmpty()})", color = TextSecondary, fontSize = 13.sp) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The picked doctor's chambers list becomes the form's chambers as is, and its
                    // id switches the form to edit mode. Clearing the search then nulls the pick,
                    // which hides this card.
                    OutlinedButton(onClick = {
                        doctorName.value = picked.doctorName
                        registrationNo.value = picked.registrationNo.orEmpty()
                        mobile.value = picked.mobile.orEmpty()
                        pinCode.value = picked.pincode.orEmpty()
                        specialization.value = picked.specialization.orEmpty()
                        chambers.value = picked.chambers
                        editingDoctorId.value = picked.id
                        clearDoctorSearchState(doctorSearchQuery, doctorSearchResults, selectedSearchDoctor, isSearchingDoctors)
                    }) { Text("Edit doctor") }
                    // Setting the doctor here opens DoctorSampleDialog at the bottom of the
                    // screen.
                    OutlinedButton(onClick = { sampleDoctor.value = picked }) { Text("Give sample") }
                }
            }
        }

        // The mode is recomputed on each recomposition, and the submit click captures the value
        // from the latest pass.
        val isEditMode = editingDoctorId.value != null
        Text(if (isEditMode) "Edit doctor" else "Register doctor", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        // Label and state pairs build two identical text fields that each edit their own state.
        listOf("Doctor name" to doctorName, "Registration no" to registrationNo).forEach { (label, state) ->
            OutlinedTextField(state.value, { state.value = it }, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
        }
        // The shown value changes only through picks in the specialization dialog. The supporting
        // hint exists only while specializations are loading.
        OutlinedTextField(
            value = specialization.value, onValueChange = {}, readOnly = true, label = { Text("Specialization") },
            interactionSource = specializationField, modifier = Modifier.fillMaxWidth(),
            supportingText = if (isLoadingSpecializations.value) ({ Text("Loading specializations…") }) else null,
        )
        // The number keyboard is only a hint; these fields do not filter out other characters,
        // unlike the sample quantity field.
        listOf("Mobile" to mobile, "PIN code" to pinCode).forEach { (label, state) ->
            OutlinedTextField(
                state.value, { state.value = it }, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
        }

        Text("Chambers", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        // Each chamber shows as title, PIN and geolocation, with " (primary)" added when isPrimary
        // is set. Missing values show as empty text.
        chambers.value.forEach { chamber ->
            Text(
                "${chamber.title} · ${chamber.pincode.orEmpty()} · ${chamber.geolocation.orEmpty()}" +
                    if (chamber.isPrimary) " (primary)" else "",
                color = TextSecondary, fontSize = 13.sp,
            )
        }
        OutlinedTextField(chamberTitleDraft.value, { chamberTitleDraft.value = it }, label = { Text("Chamber name") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(
            chamberPinDraft.value, { chamberPinDraft.value = it }, label = { Text("Chamber PIN code") }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), modifier = Modifier.fillMaxWidth(),
        )
        // A blank chamber name is rejected before anything else happens. Nothing in this screen
        // resets isAddingChamber, so the button stays disabled and keeps its capturing label until
        // addChamberWithLiveGps changes the flag.
        OutlinedButton(
            onClick = {
                if (chamberTitleDraft.value.isBlank()) {
                    errorMessage.value = "Enter the chamber name."
                    return@OutlinedButton
                }
                errorMessage.value = null
                isAddingChamber.value = true
                scope.launch {
                    addChamberWithLiveGps(
                        chamberTitleDraft.value.trim(), chamberPinDraft.value.trim(), context, errorMessage, chambers,
                        chamberTitleDraft, chamberPinDraft, successMessage, isAddingChamber,
                    )
                }
            },
            enabled = !isAddingChamber.value,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(if (isAddingChamber.value) "Capturing location…" else "Add chamber with live GPS") }

        // Success and error messages are separate states, so both can be visible at the same time.
        successMessage.value?.let { Text(it, color = Color(0xFF059669), fontSize = 13.sp) }
        errorMessage.value?.let { Text(it, color = Color(0xFFDC2626), fontSize = 13.sp) }
        // Only the doctor's name is required here. isSubmitting is set before the launch so a
        // second tap cannot start another submission, and the trimmed fields, the edit mode and
        // the first chamber's geolocation go to submitDoctor.
        Button(
            onClick = {
                if (doctorName.value.isBlank()) {
                    errorMessage.value = "Enter the doctor's name."
                    return@Button
                }
                errorMessage.value = null
                isSubmitting.value = true
                scope.launch {
                    submitDoctor(
                        isEditMode, employeeId, token, doctorName.value.trim(), registrationNo.value.trim(),
                        specialization.value.trim(), mobile.value.trim(), pinCode.value.trim(),
                        chambers.value.firstOrNull()?.geolocation.orEmpty(), chambers, editingDoctorId, successMessage,
                        successAlertTitle, successAlertMessage, showSuccessAlert, duplicateDoctorId, duplicateDoctorText,
                        showDuplicateDialog, errorMessage, isSubmitting,
                    )
                }
            },
            enabled = !isSubmitting.value,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(if (isEditMode) "Update doctor" else "Register doctor") }
        // Cancelling an edit clears the whole form, which returns the screen to register mode.
        if (isEditMode) OutlinedButton(onClick = clearForm, modifier = Modifier.fillMaxWidth()) { Text("Cancel edit") }
    }

    if (showSpecializationSearch.value) {
        // Matching is a case-insensitive substring test on the trimmed query, so "card" matches
        // "Cardiology". An empty query keeps every option.
        val shown = specializationOptions.value.filter { it.contains(specializationQuery.value.trim(), ignoreCase = true) }
        AlertDialog(
            onDismissRequest = { showSpecializationSearch.value = false },
            title = { Text("Choose specialization") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        specializationQuery.value, { specializationQuery.value = it }, label = { Text("Search specialization") },
                        singleLine = true, modifier = Modifier.fillMaxWidth(),
                    )
                    LazyColumn(Modifier.heightIn(max = 240.dp)) {
                        // Each row receives the filtered list and its index together with the
                        // states needed to apply a pick and close the dialog.
                        items(shown.size) { index ->
                            SpecializationItem(index, shown, specialization, specializationQuery, showSpecializationSearch, errorMessage)
                        }
                    }
                    if (showAddSpecialization.value) {
                        OutlinedTextField(
                            addSpecializationDraft.value, { addSpecializationDraft.value = it }, label = { Text("New specialization") },
                            singleLine = true, modifier = Modifier.fillMaxWidth(),
                        )
                        // A blank draft does nothing. While saving, the Save button stays disabled
                        // until addSpecialization changes isSavingSpecialization.
                        Button(
                            onClick = {
                                val typed = addSpecializationDraft.value.trim()
                                if (typed.isEmpty()) return@Button
                                isSavingSpecialization.value = true
                                scope.launch {
                                    addSpecialization(
                                        employeeId, token, typed, specializationOptions, specialization, addSpecializationDraft,
                                        specializationQuery, showAddSpecialization, showSpecializationSearch, errorMessage,
                                        isSavingSpecialization,
                                    )
                                }
                            },
                            enabled = !isSavingSpecialization.value,
                        ) { Text("Save specialization") }
                    } else {
                        // The current search text is copied into the draft, so a specialization
                        // the user searched for but did not find can be saved without retyping.
                        TextButton(onClick = {
                            addSpecializationDraft.value = specializationQuery.value.trim()
                            showAddSpecialization.value = true
                        }) { Text("Add new specialization") }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { showSpecializationSearch.value = false }) { Text("Close") } },
        )
    }
    // Confirming sends the form values as they are now, not as they were at the first submit, to
    // updateExistingDoctor together with the duplicate's id. Cancel only closes the dialog.
    if (showDuplicateDialog.value) {
        AlertDialog(
            onDismissRequest = { showDuplicateDialog.value = false },
            title = { Text("Doctor exists") },
            text = { Text(duplicateDoctorText.value) },
            confirmButton = {
                TextButton(onClick = {
                    showDuplicateDialog.value = false
                    isSubmitting.value = true
                    scope.launch {
                        updateExistingDoctor(
                            employeeId, token, doctorName.value.trim(), registrationNo.value.trim(), specialization.value.trim(),
                            mobile.value.trim(), pinCode.value.trim(), chambers.value.firstOrNull()?.geolocation.orEmpty(),
                            chambers, duplicateDoctorId, successAlertTitle, successAlertMessage, showSuccessAlert, errorMessage,
                            isSubmitting,
                        )
                    }
                }) { Text("Update existing") }
            },
            dismissButton = { TextButton(onClick = { showDuplicateDialog.value = false }) { Text("Cancel") } },
        )
    }
    // Closing this alert in either way clears the form, so the next entry starts blank in register
    // mode.
    if (showSuccessAlert.value) {
        AlertDialog(
            onDismissRequest = { showSuccessAlert.value = false; clearForm() },
            title = { Text(successAlertTitle.value) },
            text = { Text(successAlertMessage.value) },
            confirmButton = { TextButton(onClick = { showSuccessAlert.value = false; clearForm() }) { Text("OK") } },
        )
    }
    // When sampleDoctor returns to null, the dialog leaves composition and its remembered fields
    // are discarded. Reopening it always starts empty.
    sampleDoctor.value?.let { doctor ->
        DoctorSampleDialog(employeeId, token, doctor, employeeName) { sampleDoctor.value = null }
    }
}

/** Gives the doctor a sample: the product and its quantity go to the server as a sample request. */
@Composable
private fun DoctorSampleDialog(employeeId: String, token: String, doctor: DoctorSearchItemDto, employeeName: String, onDismiss: () -> Unit) {
    // This scope belongs to the dialog, so closing the dialog cancels a request that is still
    // being sent.
    val scope = rememberCoroutineScope()
    val productName = remember { mutableStateOf("") }
    val qty = remember { mutableStateOf("") }
    val message = remember { mutableStateOf<String?>(null) }
    val isSending = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Sample for ${doctor.doctorName}") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(productName.value, { productName.value = it }, label = { Text("Product") }, singleLine = true)
                OutlinedTextField(
                    qty.value, { qty.value = it.filter(Char::isDigit) }, label = { Text("Quantity") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                message.value?.let { Text(it, color = TextSecondary, fontSize = 13.sp) }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val count = qty.value.toIntOrNull()
                    if (productName.value.isBlank() || count == null || count <= 0) {
                        message.value = "Enter the product and a quantity."
                        return@TextButton
                    }
                    isSending.value = true
                    scope.launch {
                        try {
                            // The doctor, the trimmed product name, the quantity and employeeName
                            // as the giver go in one sample request.
                            val response = SampleRequestSubmitCall(employeeId, token, doctor, productName.value.trim(), count, employeeName)()
                            // The server's message takes precedence, with a default text chosen by
                            // the success flag when it sends none.
                            message.value = response.message
                                ?: if (response.success) "Sample request sent." else "Unable to send the sample request."
                            // Fields clear only on success, so a failed request can be retried
                            // without retyping.
                            if (response.success) {
                                productName.value = ""
                                qty.value = ""
                            }
                        } catch (error: Exception) {
                            Log.w("RegisterDoctorScreen", "Sample request failed", error)
                            message.value = "Network error. Check your connection and retry."
                        } finally {
                            // The send button becomes enabled again after success, failure or
                            // exception.
                            isSending.value = false
                        }
                    }
                },
                enabled = !isSending.value,
            ) { Text("Send request") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Close") } },
    )
}
