/*
 * Fetches the employee's announcements once per employee and token pair and keeps them in one list
 * state. On every recomposition, both the unread count and the filtered view are derived from that
 * list. The chip row writes selectedFilter, and AnnouncementItemContent builds each row. markRead
 * replaces the matching entry in the same list state once the server confirms it. The count, the
 * filter result and AnnouncementCard's read styling therefore all follow from that one write.
 */
package com.example.myapplication

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.api.AnnouncementItem
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Chip labels. The filter in AnnouncementsScreen compares "Unread" and "High" as literal strings,
 * and every other value, "All" included, falls to its show-everything branch.
 */
private val AnnouncementFilters = listOf("All", "Unread", "High")

/** Announcements from the office: filter chips over the list; opening one marks it read. */
@Composable
fun AnnouncementsScreen(employeeId: String, token: String, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val itemsState = remember { mutableStateOf<List<AnnouncementItem>>(emptyList()) }
    val selectedFilter = remember { mutableStateOf("All") }
    val message = remember { mutableStateOf("Loading…") }
    LaunchedEffect(employeeId, token) {
        // An empty successful list shows "No announcements."; a non-empty one clears the status
        // row. On a server failure or an exception, itemsState keeps its previous contents and
        // only the message changes.
        message.value = runCatching { fetchAnnouncementList(employeeId, token) }.fold(
            { if (it.success) { itemsState.value = it.items; if (it.items.isEmpty()) "No announcements." else "" } else it.message.orEmpty() },
            { "Network error. Check your connection and retry." },
        )
    }
    // Counted over the whole list, not the filtered one, so the number passed to the chips is the
    // same under every filter.
    val unreadCount = itemsState.value.count { !it.isRead }
    // Recomputed on every recomposition from the current list and chip. After markRead flips an
    // entry, that entry drops out of the "Unread" view at once.
    val shown = itemsState.value.filter {
        when (selectedFilter.value) {
            "Unread" -> !it.isRead
            "High" -> it.priority.equals("high", true)
            else -> true
        }
    }
    InfoScreenFrame("Announcements", onBack) {
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(AnnouncementFilters.size) { FilterChipContent(AnnouncementFilters, unreadCount, selectedFilter, itemsState)(this, it) }
            }
        }
        if (message.value.isNotBlank()) item { Text(message.value, color = TextSecondary) }
        // Rows are keyed by announcement id, read through the lambda given to KeyAtIndex. A row
        // therefore keeps its identity when the filter or a read mark rebuilds the list.
        items(shown.size, key = KeyAtIndex({ (it as AnnouncementItem).id }, shown)) { AnnouncementItemContent(shown, scope, employeeId, token, itemsState)(this, it) }
    }
}

/** One announcement: unread ones are bold with a dot; a click opens (marks read). */
@Composable
fun AnnouncementCard(item: AnnouncementItem, onClick: () -> Unit) {
    Card(
        Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = if (item.isRead) Color.White else Color(0xFFF0FDFA)),
    ) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                (if (item.isRead) "" else "● ") + item.title, color = TextPrimary, fontSize = 16.sp,
                fontWeight = if (item.isRead) FontWeight.Normal else FontWeight.Bold,
            )
            Text(item.message, color = TextSecondary, fontSize = 14.sp)
            // Only the first character of the priority is uppercased, so "high" with a timestamp t
            // renders as "High · t".
            Text("${item.priority.replaceFirstChar { it.uppercase() }} · ${item.createdAt}", color = TextSecondary, fontSize = 12.sp)
        }
    }
}

/** Marks an announcement read on the server; on success the shown list marks it read too. */
fun markRead(
    scope: CoroutineScope,
    employeeId: String,
    token: String,
    itemsState: MutableState<List<AnnouncementItem>>,
    id: Int,
) {
    // The request runs in the caller's scope. A thrown exception or a response with success=false
    // both end as ok=false, and then nothing changes: the card stays unread and no error is shown.
    scope.launch {
        val ok = runCatching { requestMarkAnnouncementRead(employeeId, token, id).success }.getOrDefault(false)
        // map builds a new list, so assigning it to the state triggers recomposition. Only entries
        // whose id equals the given id are copied with isRead=true.
        if (ok) itemsState.value = itemsState.value.map { if (it.id == id) it.copy(isRead = true) else it }
    }
}
