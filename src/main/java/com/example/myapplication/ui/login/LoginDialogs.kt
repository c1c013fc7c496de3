package com.example.myapplication.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.myapplication.ui.theme.GlyderColors

/** The login's result message: success or failure, with the server's text. */
@Composable
fun LoginAlertDialog(isSuccess: Boolean, title: String, message: String, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, color = if (isSuccess) GlyderColors.validationTeal else GlyderColors.errorRed) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } },
    )
}

/** The account is signed in on another device: asks why before signing in here anyway. */
@Composable
fun ForceLoginDialog(reason: MutableState<String>, isLoading: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Signed in on another device") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Signing in here ends the session on the other device. Why are you switching devices?")
                OutlinedTextField(value = reason.value, onValueChange = { reason.value = it }, label = { Text("Reason") })
            }
        },
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = reason.value.isNotBlank() && !isLoading) { Text("Sign in here") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** Recovers the access code: the employee's details, checked by the server. */
@Composable
fun ForgotAccessCodeDialog(
    name: MutableState<String>,
    employeeId: MutableState<String>,
    mobile: MutableState<String>,
    dob: MutableState<String>,
    email: MutableState<String>,
    error: String,
    isSubmitting: Boolean,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Forgot access code") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Name") })
                OutlinedTextField(employeeId.value, { employeeId.value = it }, label = { Text("Employee ID") })
                OutlinedTextField(
                    mobile.value, { mobile.value = it }, label = { Text("Mobile") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                )
                OutlinedTextField(dob.value, { dob.value = it }, label = { Text("Date of birth (YYYY-MM-DD)") })
                OutlinedTextField(
                    email.value, { email.value = it }, label = { Text("Email") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                )
                if (error.isNotBlank()) Text(error, color = GlyderColors.errorRed)
            }
        },
        confirmButton = { TextButton(onClick = onSubmit, enabled = !isSubmitting) { Text("Submit") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** The server ended the session: its message, then back to the login screen. */
@Composable
fun SessionEndedDialog(message: String, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = {},
        title = { Text("Session ended") },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onConfirm) { Text("OK") } },
    )
}
