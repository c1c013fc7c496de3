/*
 * Two suspend calls to the shared AuthService API; each packs the caller's credentials into a
 * request and returns the response, and exceptions reach the caller uncaught.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.FocUsageBlockToggleRequest
import com.example.myapplication.api.FocUsageBlockToggleResponse
import com.example.myapplication.api.MaterialSummaryRequest
import com.example.myapplication.api.MaterialSummaryResponse

/**
 * A blank query is sent as null, not as an empty or whitespace string.
 */
internal suspend fun loadMaterialSummaryRes(
    employeeId: String,
    token: String,
    q: String
): MaterialSummaryResponse =
    AuthService.api.getMaterialSummary(
        MaterialSummaryRequest(
            employeeId,
            token,
            q.ifBlank { null }
        )
    )

/**
 * Sends the product id and batch number from the confirmed choice, plus the requested block flag.
 */
internal suspend fun confirmToggleRes(
    employeeId: String,
    token: String,
    choice: MsBatchToggle
): FocUsageBlockToggleResponse =
    AuthService.api.toggleFocUsageBlock(
        FocUsageBlockToggleRequest(
            employeeId,
            token,
            choice.item.productId,
            choice.batch.batchNo,
            choice.block
        )
    )
