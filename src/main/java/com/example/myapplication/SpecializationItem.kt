/*
 * Draws one clickable row of a lazy specialization list, followed by a divider. Tapping the row
 * makes the same four state writes as selectSpecializationAction, but they are inlined here rather
 * than built by that function. The tap commits the option and closes the search.
 */
package com.example.myapplication

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.myapplication.ui.theme.textPrimary

@Composable
internal fun LazyItemScope.SpecializationItem(
    index: Int,
    items: List<String>,
    specialization: MutableState<String>,
    specializationQuery: MutableState<String>,
    showSpecializationSearch: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    // index must lie within items. The same option string is both displayed and captured by the
    // click handler.
    val option = items[index]
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // Commits the choice, then clears the query and hides the search. Resetting
                // errorMessage to null removes any error currently shown.
                specialization.value = option
                specializationQuery.value = ""
                showSpecializationSearch.value = false
                errorMessage.value = null
            }
            .padding(horizontal = 4.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = option, color = textPrimary, style = MaterialTheme.typography.bodyMedium)
    }
    // A divider is drawn below every row, including the last one.
    HorizontalDivider(color = Color(0xFFE5E7EB))
}
