package com.example.myapplication.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.example.myapplication.QtyHierarchy
import com.example.myapplication.api.ProductReturnInvoiceLine

// Content of ReturnQtyDialog, forwarding the captured dialog state
class ReturnQtyDialogBody(
    private val isEnabled: Boolean,
    private val line: ProductReturnInvoiceLine,
    private val label: String,
    private val options: List<Any?>,
    private val qty: MutableState<String>,
    private val qtyUnit: MutableState<String>,
    private val reason: MutableState<String>,
    private val maxQty: Int,
    private val unitHierarchy: QtyHierarchy?,
    private val baseHierarchy: QtyHierarchy?,
    private val unit: String,
    private val baseUnit: String,
    private val errorText: MutableState<String?>,
    private val title: String,
    private val units: List<String>,
    private val showDialog: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (Double, String, String) -> Unit
) {
    /**
     * The captured values are fixed when this object is built, while the MutableState fields let
     * the dialog read and write live state.
     */
    @Composable
    operator fun invoke() {
        returnQtyDialogContent(isEnabled, line, label, options, qty, qtyUnit, reason, maxQty, unitHierarchy, baseHierarchy, unit, baseUnit, errorText, title, units, showDialog, onDismiss, onConfirm)
    }
}
