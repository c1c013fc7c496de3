package com.example.myapplication.ui

import com.example.myapplication.api.MaterialSummaryBatchDto
import com.example.myapplication.api.MaterialSummaryItemDto

/**
 * Pending confirmation for toggling one batch's block state.
 */
internal data class MsBatchToggle(
    val item: MaterialSummaryItemDto,
    val batch: MaterialSummaryBatchDto,
    val block: Boolean
)
