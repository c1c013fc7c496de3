package com.example.myapplication

import android.net.Uri
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.example.myapplication.api.AuthService

/** The company's HR policies, each a PDF on the company's server. */
internal val hrPolicyOptions = listOf(
    HrPolicyOption("Leave Policy", AuthService.IMAGE_BASE_URL + "policies/leave_policy.pdf"),
    HrPolicyOption("Travel & Expense Policy", AuthService.IMAGE_BASE_URL + "policies/travel_expense_policy.pdf"),
    HrPolicyOption("Code of Conduct", AuthService.IMAGE_BASE_URL + "policies/code_of_conduct.pdf"),
    HrPolicyOption("Holiday List"),
)

/** The policy list; a policy with a PDF opens it in a WebView that stays on the policy's own server. */
@Composable
internal fun HrCompanyPolicies() {
    var open by remember { mutableStateOf<HrPolicyOption?>(null) }
    val policy = open
    if (policy?.pdfUrl == null) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            hrPolicyOptions.forEach { option ->
                Card(Modifier.fillMaxWidth().clickable(enabled = option.pdfUrl != null) { open = option }) {
                    Column(Modifier.padding(16.dp)) {
                        Text(option.label, fontWeight = FontWeight.SemiBold)
                        Text(if (option.pdfUrl != null) "Open PDF" else "No document yet")
                    }
                }
            }
        }
        return
    }
    BackHandler { open = null }
    val isLoading = remember { mutableStateOf(true) }
    val hasError = remember { mutableStateOf(false) }
    val host = Uri.parse(policy.pdfUrl).host
    Box(Modifier.fillMaxSize()) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    webViewClient = PolicyPdfWebViewClient({ url -> url != null && Uri.parse(url).host == host }, isLoading, hasError)
                    loadUrl(policy.pdfUrl)
                }
            },
        )
        if (isLoading.value) CircularProgressIndicator(Modifier.align(Alignment.Center))
        if (hasError.value) Text("Unable to open ${policy.label}.", Modifier.align(Alignment.Center))
    }
}
