/*
 * Click handler bound to one announcement: invoking it passes the item's id, with the stored
 * scope, employee id, token and list state, to markRead, which performs any update.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.AnnouncementItem
import kotlinx.coroutines.CoroutineScope

internal class AnnouncementMarkReadClick(
    private val item: AnnouncementItem,
    private val scope: CoroutineScope,
    private val employeeId: String,
    private val token: String,
    private val itemsState: MutableState<List<AnnouncementItem>>
) : () -> Unit {
    override fun invoke() {
        markRead(scope, employeeId, token, itemsState, item.id)
    }
}
