package com.example.myapplication

import java.util.Locale

/** Pharmacy quantity rules: stock in base units; boxes only when the product record or the packing (an NxM pattern or a tablet count) gives at least 2 units per box. */
object PackingUnits {

    fun unitsPerBoxFromPacking(packing: String?): Int {
        // Uppercasing and mapping ×, ✕ and * to X lets "10×10", "10*10" and "10 tabs" match the
        // patterns below.
        val s = packing.orEmpty().uppercase()
            .replace('\u00D7', 'X')
            .replace('\u2715', 'X')
            .replace('*', 'X')
        // The first NxM match decides alone: "10X10" gives 10, "1X15" gives 0 without trying the
        // tablet count.
        Regex("""(\d+)\s*X\s*(\d+)""").find(s)?.let {
            val c = it.groupValues[1].toIntOrNull() ?: 0
            return if (c >= 2) c else 0
        }
        // Counts outside 2..30 are ignored, so "100 TABS" gives 0.
        Regex("""(\d+)\s*(TABS?|TABLETS?|CAPS?|CAPSULES?|SOFTGELS?|PILLS?|STRIPS?)\b""").find(s)?.let {
            val c = it.groupValues[1].toIntOrNull() ?: 0
            if (c in 2..30) return c
        }
        return 0
    }

    /** Explicit units per box first, then strips per box, else derived from the packing text. */
    fun unitsPerBox(packing: String?, stripsPerBox: Int = 0, unitsPerBox: Int = 0): Int = when {
        // Values below 2 mean unknown and fall through.
        unitsPerBox >= 2 -> unitsPerBox
        stripsPerBox >= 2 -> stripsPerBox
        else -> unitsPerBoxFromPacking(packing)
    }

    fun baseUnit(category: String?, packing: String?): String {
        val t = "${category.orEmpty()} ${packing.orEmpty()}".lowercase()
        return when {
            // First match wins and matching is by substring, so the order of these checks decides
            // the unit. Gel counts only as a word of its own, so softgel capsules stay strips.
            Regex("""syrup|suspension|bottle|liquid|drop""").containsMatchIn(t) -> "Bottle"
            Regex("""inj|vial|ampoule|ampule""").containsMatchIn(t) -> "Vial"
            Regex("""oint|cream|\bgels?\b|tube""").containsMatchIn(t) -> "Tube"
            Regex("""sachet""").containsMatchIn(t) -> "Sachet"
            else -> "Strip"
        }
    }

    /** Free units of a scheme: `lot` free for every `lotOn` paid units, counting paid units only. */
    fun schemeFreeQty(paidQty: Int, lot: Double?, lotOn: Double?): Int {
        if (paidQty <= 0) return 0
        // Rounded to whole units; paid 25 with lot 1 on 10 gives 2 free, and partial lots earn
        // nothing.
        val ltq = (lot ?: 0.0).let { kotlin.math.round(it).toInt() }
        val ltb = (lotOn ?: 0.0).let { kotlin.math.round(it).toInt() }
        return if (ltq > 0 && ltb > 0) (paidQty / ltb) * ltq else 0
    }

    fun toBaseQty(entered: Int, unit: String, perBox: Int): Int {
        if (entered <= 0) return 0
        // Without a box size of at least 2, a box entry counts as base units.
        return if (unit.equals("box", true) && perBox >= 2) entered * perBox else entered
    }

    fun maxEntered(stock: Int, unit: String, perBox: Int): Int {
        // Stock 25 with 10 per box allows at most 2 boxes.
        return if (unit.equals("box", true) && perBox >= 2) (stock / perBox).coerceAtLeast(0) else stock.coerceAtLeast(0)
    }

    /** Human product unit name only (tablet, strip, bottle). Never use box labels, bare numbers or codes like 1XBOX. */
    fun usableUnit(label: String?): String? {
        val u = label?.trim().orEmpty()
        if (u.isEmpty()) return null
        if (u.equals("box", true) || u.equals("boxes", true)) return null
        if (u.all { it.isDigit() }) return null
        // digits followed only by letters ("10TABS", "1XBOX") are pack codes, not product units
        if (Regex("""^\d+[a-zA-Z]*$""").matches(u)) return null
        return u
    }

    fun pluralUnit(label: String?, n: Int): String {
        val u = (usableUnit(label) ?: "pcs").trim().lowercase().ifBlank { "pcs" }
        return when {
            u == "box" || u == "boxes" -> if (n == 1) "box" else "boxes"
            // Piece labels always give "Pcs", whatever the count.
            u == "pieces" || u == "pc" || u == "pcs" || u == "piece" -> "Pcs"
            // Singular drops one trailing s: "tabs" becomes "tab".
            n == 1 -> u.removeSuffix("s")
            u.endsWith("s") -> u
            else -> "${u}s"
        }
    }

    /** Splits a base-unit count into boxes and leftover units, keeping the plain base-unit count as main text or hint. */
    fun formatHierarchy(
        baseCount: Int,
        packing: String? = null,
        category: String? = null,
        stripsPerBox: Int = 0,
        unitsPerBox: Int = 0,
        baseUnit: String? = null
    ): QtyHierarchy {
        val n = baseCount.coerceAtLeast(0)
        val perBox = unitsPerBox(packing, stripsPerBox, unitsPerBox)
        var unit = usableUnit(baseUnit) ?: baseUnit(category, packing)
        if (unit.equals("box", true)) unit = baseUnit(category, packing)
        val line = "$n ${pluralUnit(unit, n)}"
        if (perBox < 2) return QtyHierarchy(line)
        val boxes = n / perBox
        val rem = n % perBox
        val boxWord = if (boxes == 1) "box" else "boxes"
        // Zero still shows box form, with the unit count as hint.
        if (n == 0) return QtyHierarchy("0 boxes", "0 ${pluralUnit(unit, 0)}")
        return when {
            // 25 units at 10 per box gives "2 boxes + 5 strips", hint "25 strips".
            boxes > 0 && rem > 0 -> QtyHierarchy(
                "$boxes $boxWord + $rem ${pluralUnit(unit, rem)}",
                line
            )
            // 20 at 10 per box gives "2 boxes", hint "2 boxes = 20 strips".
            boxes > 0 -> QtyHierarchy("$boxes $boxWord", "$boxes $boxWord = $line")
            else -> QtyHierarchy(line)
        }
    }

    fun qtyHint(
        entered: Int,
        unit: String,
        packing: String?,
        category: String?,
        stripsPerBox: Int,
        unitsPerBox: Int,
        baseUnit: String?
    ): String {
        val perBox = unitsPerBox(packing, stripsPerBox, unitsPerBox)
        val base = usableUnit(baseUnit) ?: baseUnit(category, packing)
        val unitLabel = base
        val baseQty = toBaseQty(entered, unit, perBox)
        val baseUn = pluralUnit(unitLabel, baseQty)
        return when {
            unit.equals("box", true) && perBox >= 2 -> {
                val bw = if (entered == 1) "box" else "boxes"
                "$entered $bw = $baseQty $baseUn"
            }
            // Units entered for a boxed product show the box size as guidance.
            perBox >= 2 -> "Pack ${packing ?: "—"} · 1 box = $perBox ${pluralUnit(unitLabel, perBox)}"
            !packing.isNullOrBlank() -> "Pack $packing"
            else -> ""
        }
    }
}
