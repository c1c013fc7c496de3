/*
 * Reacts to interactions from the component it collects. A completed press opens the
 * specialization search with an empty query and discards any doctor search state. Presses during
 * specialization loading are ignored.
 */
package com.example.myapplication

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

import com.example.myapplication.api.DoctorSearchItemDto

import kotlinx.coroutines.flow.FlowCollector

internal class RegisterDoctorInteractionCollector(
    private val isLoadingSpecializations: MutableState<Boolean>,
    private val doctorSearchQuery: MutableState<String>,
    private val doctorSearchResults: MutableState<List<DoctorSearchItemDto>>,
    private val selectedSearchDoctor: MutableState<DoctorSearchItemDto?>,
    private val isSearchingDoctors: MutableState<Boolean>,
    private val specializationQuery: MutableState<String>,
    private val showSpecializationSearch: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(interaction: Interaction) {
        // Acting on Release rather than Press means a press that is cancelled, for example by
        // dragging away, emits Cancel instead and does not open the search.
        if (interaction is PressInteraction.Release && !isLoadingSpecializations.value) {
            clearDoctorSearchState(
                doctorSearchQuery = doctorSearchQuery,
                doctorSearchResults = doctorSearchResults,
                selectedSearchDoctor = selectedSearchDoctor,
                isSearchingDoctors = isSearchingDoctors
            )
            specializationQuery.value = ""
            showSpecializationSearch.value = true
        }
    }
}
