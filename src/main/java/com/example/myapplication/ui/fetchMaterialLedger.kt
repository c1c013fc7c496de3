/*
 * Requests one material's ledger from AuthService.api, using the credentials and the summary
 * item's fields.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.MaterialLedgerRequest
import com.example.myapplication.api.MaterialLedgerResponse
import com.example.myapplication.api.MaterialSummaryItemDto

/**
 * The category is passed by position, which compiles only while the named arguments before it stay
 * in their declared slots.
 */
internal suspend fun fetchMaterialLedger(
    employeeId: String,
    token: String,
    item: MaterialSummaryItemDto,
): MaterialLedgerResponse = AuthService.api.getMaterialLedger(
    MaterialLedgerRequest(
        employeeId = employeeId,
        token = token,
        productId = item.productId,
        productName = item.productName,
        item.materialCategory,
    )
)
