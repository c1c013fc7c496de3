package com.example.myapplication.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.PackingUnits
import com.example.myapplication.QtyHierarchy
import com.example.myapplication.api.MaterialSummaryBatchDto
import com.example.myapplication.api.MaterialSummaryItemDto
import java.util.Locale

private val MS_DISP = Color(0xFF0F766E) // sellable
private val MS_FOC = Color(0xFFB45309) // free

/** Pill badge for a batch's stock label; "new" labels are shown green, others amber. */
@Composable
private fun MsStockBadge(label: String) {
    // Substring match: "New stock" is green, while "Old stock" and "Older stock" are amber.
    val isNew = label.contains("new", ignoreCase = true)
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(Color(if (isNew) 0xFFBBF7D0 else 0xFFFFE082))
            .padding(horizontal = 8.dp, vertical = 3.dp),
    ) {
        Text(
            label.uppercase(Locale.getDefault()),
            color = Color(if (isNew) 0xFF166534 else 0xFF92400E),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/** Small pill flag with the given background and text colours. */
@Composable
private fun MsFlag(label: String, tint: Color, color: Color) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(tint)
            .padding(horizontal = 7.dp, vertical = 2.dp),
    ) {
        Text(
            label,
            color = color,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/** A row's displayed stock for the active list — DISP or FOC qty (All mode shows dispensable). */
private fun MaterialSummaryItemDto.qtyFor(mode: MsStockFilter): Int = when (mode) {
    MsStockFilter.Disp -> dispQty
    MsStockFilter.Foc -> focQty
    // A selling row with dispQty > 0 but no batch holding dispensable stock fails isDispItem, so
    // its FOC qty is shown instead.
    MsStockFilter.All -> if (isDispItem()) dispQty else focQty
}
/** Live dispensable batches: those with dispensable stock and a batch number, in their given order. */
private fun MaterialSummaryItemDto.liveDispBatches(): List<MaterialSummaryBatchDto> {
    return batches
        .filter { it.dispQty > 0 && it.batchNo.isNotBlank() }
}
/** Dispensable row: a selling product with dispensable qty AND at least one batch with live stock. */
private fun MaterialSummaryItemDto.isDispItem(): Boolean =
    (msIsSelling(this) && dispQty > 0 && batches.any { it.dispQty > 0 })
/** Whether the row has any live stock, dispensable or FOC. */
private fun MaterialSummaryItemDto.hasLiveStock(): Boolean = isDispItem() || focQty > 0
/** Whether a row belongs in the segment's list at all. */
private fun MaterialSummaryItemDto.isListed(mode: MsStockFilter): Boolean = when (mode) {
    MsStockFilter.Disp -> isDispItem()
    MsStockFilter.Foc -> focQty > 0
    // Same test as hasLiveStock().
    MsStockFilter.All -> isDispItem() || focQty > 0
}
/** Accent colour for a row under the given filter. */
private fun msItemAccent(item: MaterialSummaryItemDto, mode: MsStockFilter): Color = when (mode) {
    MsStockFilter.Disp -> MS_DISP
    MsStockFilter.Foc -> MS_FOC
    MsStockFilter.All -> when {
        // Exactly one positive qty picks that colour. When both or neither are positive, the
        // material category decides.
        item.dispQty > 0 && item.focQty <= 0 -> MS_DISP
        item.focQty > 0 && item.dispQty <= 0 -> MS_FOC
        msIsSelling(item) -> MS_DISP
        else -> MS_FOC
    }
}
/**
 * The stock label for a batch. With fewer than two dated batches, or for an
 * undated batch, it is "New stock". Otherwise the earliest expiry is "Old stock",
 * the latest is "New stock", and anything in between is "Older stock".
 */
private fun msStockLabel(
    batches: List<MaterialSummaryBatchDto>,
    batch: MaterialSummaryBatchDto,
): String {
    // Expiries are compared as trimmed strings, so "earliest" and "latest" follow text order,
    // which matches date order only for formats like yyyy-MM-dd.
    val exps = batches.map { it.expiration.trim() }.filter { it.isNotEmpty() }.sorted()
    // Zero or one dated batch means there is nothing to compare against.
    if (exps.size <= 1) return "New stock"
    val e = batch.expiration.trim()
    if (e.isEmpty()) return "New stock"
    // When every dated batch shares one expiry, first() and last() are equal and the first branch
    // wins, so each batch is labelled "Old stock".
    return when (e) {
        exps.first() -> "Old stock"
        exps.last() -> "New stock"
        else -> "Older stock"
    }
}
/** Whether the item's material category is `selling_product` (case-insensitive). */
private fun msIsSelling(item: MaterialSummaryItemDto): Boolean =
    item.materialCategory.equals("selling_product", ignoreCase = true)
// ── Product display unit ──
/** True when a packing label is size-not-unit (e.g. "24MG", "5mg/ml", "1 PC") — would read as
 * qty-not-unit if used bare on a badge, so the promo badge collapses it to "Pcs". */
private fun msIsPackSizeNotUnit(raw: String): Boolean {
    val u = raw.trim()
    // A blank label counts as size-not-unit, so promo rows show "Pcs".
    if (u.isEmpty()) return true
    if (u.all { it.isDigit() }) return true
    // Digits followed by optional letters, e.g. "24MG" or "25L". "MG24" does not match and falls
    // through to the later checks.
    if (u.matches(Regex("^\\d+[a-zA-Z]*$"))) return true // digits FOLLOWED by letters: 24MG, 25L → size
    if ('/' in u) return true // contains a slash: 10ML/BOTTLE, 5MG/ML
    // A leading number followed by whitespace, e.g. "1 PC" or "2 BOX", is a quantity plus unit,
    // not a bare unit.
    if (Regex("^\\d+\\s").containsMatchIn(u)) return true // quantity-prefixed: 1 PC, 2 BOX
    return false
}
/**
 * Compact stock-size label for NON-selling (promo) rows. A unit-shaped value
 * reads directly, and any size-not-unit base falls back to "Pcs" — qty is never
 * qualified by a size.
 */
private fun msPromoUnit(item: MaterialSummaryItemDto): String {
    // unitLabel is consulted only when baseUnit is blank.
    val raw = item.baseUnit.trim().ifBlank { item.unitLabel.trim() }
    // A size-shaped base (e.g. "5mg/ML") would read as a STOCK SIZE — collapse to Pcs.
    if (msIsPackSizeNotUnit(raw)) return "Pcs"
    // Piece spellings are normalised so every piece unit reads "Pcs".
    if (raw.lowercase() in setOf("pc", "pcs", "piece", "pieces")) return "Pcs"
    // Any other single-word unit shape reads directly (e.g. Box, Bottle, Sachet).
    return raw
}
/**
 * Pieces/unit label for a SELLING item: a usable `baseUnit` first, then a usable
 * `unitLabel`, and only then the packing-text default ([PackingUnits.baseUnit]).
 * Non-selling items use [msPromoUnit].
 */
private fun msBaseLabel(item: MaterialSummaryItemDto): String {
    // Non-selling rows never reach the PackingUnits lookups.
    if (!msIsSelling(item)) return msPromoUnit(item)
    val usable = PackingUnits.usableUnit(item.baseUnit)
        ?: PackingUnits.usableUnit(item.unitLabel)
    if (usable != null) {
        return if (usable.lowercase() in setOf("pc", "pcs", "piece", "pieces")) "Pcs" else usable
    }
    // No usable unit → the shared packing default.
    return PackingUnits.baseUnit(item.packingCategory, item.packing)
}
// Quantity breakdown for an item: non-selling items show "<qty> <promo unit>";
// selling items go through the shared `PackingUnits.formatHierarchy`.
fun msHierarchy(qty: Int, item: MaterialSummaryItemDto): QtyHierarchy =
    if (!msIsSelling(item)) QtyHierarchy("$qty ${msPromoUnit(item)}")
    else PackingUnits.formatHierarchy(
        qty,
        item.packing,
        item.packingCategory,
        item.stripsPerBox,
        item.unitsPerBox,
        msBaseLabel(item),
    )
