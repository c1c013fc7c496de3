package com.example.myapplication.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/** Today's punch-in selfie waits for admin review; Refresh asks again (refreshReviewStatus). */
@Composable
fun UnderReviewContent(
    employeeId: String,
    token: String,
    sessionId: Int?,
    isReviewPending: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    onPunchInSuccess: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var refreshing by remember { mutableStateOf(false) }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Attendance under review", fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(errorMessage.value.ifBlank { "Approval pending. Please wait for admin review." }, textAlign = TextAlign.Center)
        if (refreshing) CircularProgressIndicator()
        Button(
            enabled = !refreshing,
            onClick = {
                refreshing = true
                scope.launch {
                    refreshReviewStatus(context, employeeId, token, sessionId, isReviewPending, errorMessage, onPunchInSuccess)
                    refreshing = false
                }
            },
        ) { Text("Refresh") }
    }
}
