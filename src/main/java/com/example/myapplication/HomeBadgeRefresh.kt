/*
 * Starts the five home-screen badge refreshes at once, each as its own child coroutine of the
 * receiver scope. Every refresh function gets the same employee id and token and writes its result
 * into the Compose state it is given.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchHomeBadgeRefreshes(
    employeeId: String,
    token: String,
    materialUnreceivedCount: MutableIntState,
    announcementUnreadCount: MutableIntState,
    paymentDueUnpaidCount: MutableIntState,
    reminderTodayPendingCount: MutableIntState,
    walletNeedsBell: MutableState<Boolean>,
) {
    // Each launch returns without waiting, so the five requests run concurrently and finish in any
    // order, and a slow one does not hold back the other badges.
    launch { refreshMaterialUnreceivedCount(employeeId, token, materialUnreceivedCount) }
    launch { refreshAnnouncementUnreadCount(employeeId, token, announcementUnreadCount) }
    launch { refreshPaymentDueCount(employeeId, token, paymentDueUnpaidCount) }
    launch { refreshReminderCount(employeeId, token, reminderTodayPendingCount) }
    launch { refreshWalletNeedsBell(employeeId, token, walletNeedsBell) }
}
