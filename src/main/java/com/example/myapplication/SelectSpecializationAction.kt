/*
 * Returns a deferred callback. Only when it is invoked does it commit option as the
 * specialization, empty the query, hide the search and clear the error.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal fun selectSpecializationAction(
    option: String,
    specialization: MutableState<String>,
    specializationQuery: MutableState<String>,
    showSpecializationSearch: MutableState<Boolean>,
    errorMessage: MutableState<String?>
): () -> Unit = {
    specialization.value = option
    specializationQuery.value = ""
    showSpecializationSearch.value = false
    errorMessage.value = null
}
