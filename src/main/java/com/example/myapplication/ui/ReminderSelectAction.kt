/*
 * Callable that sets the shared selected state to one fixed reminder each time it runs.
 */
package com.example.myapplication.ui

import androidx.compose.runtime.MutableState
import com.example.myapplication.api.ReminderItem

private class ReminderSelectAction(
    private val item:     ReminderItem,
    private val selected: MutableState<ReminderItem?>
) : () -> Unit {
    override fun invoke() { selected.value = item }
}
