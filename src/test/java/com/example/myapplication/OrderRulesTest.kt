/*
 * Checks the pure order rules with no UI or server: packing parsing, unit conversion, scheme free
 * quantity, the box-and-strip wording, price by customer type and tax by tax type. The tablet
 * fixture has distinct pts, ptr and mrp values, so each price check shows which field was read.
 */
package com.example.myapplication

import androidx.compose.runtime.mutableStateOf
import com.example.myapplication.api.OrderProductSearchItemDto
import org.junit.Assert.assertEquals
import org.junit.Test

class OrderRulesTest {
    private val tablet = OrderProductSearchItemDto(
        id = 1, productName = "T", tax = 12.0, cgst = 6.0, sgst = 6.0, igst = 12.0, stock = 25,
        pts = 18.0, ptr = 21.0, mrp = 28.0, packing = "10X10", category = "Tablet",
    )

    @Test
    fun packingUnitsAndHierarchy() {
        // A leading 10 in 10×10 gives 10 strips per box, while 1X15 and a packing with no
        // multiplier give 0, meaning no box level. 3 boxes of 10 make 30 base units, and with 1
        // per box, 3 stays 3.
        assertEquals(10, PackingUnits.unitsPerBoxFromPacking("10×10"))
        assertEquals(0, PackingUnits.unitsPerBoxFromPacking("1X15"))
        assertEquals(0, PackingUnits.unitsPerBoxFromPacking("100 TABS"))
        assertEquals(30, PackingUnits.toBaseQty(3, "box", 10))
        assertEquals(3, PackingUnits.toBaseQty(3, "box", 1))
        // 25 units allow at most 2 whole boxes of 10, and a scheme of 1 free per 10 gives 2 free
        // on 25.
        assertEquals(2, PackingUnits.maxEntered(25, "box", 10))
        assertEquals(2, PackingUnits.schemeFreeQty(25, 1.0, 10.0))
        // With 10 per box, 25 strips split into 2 boxes and 5 strips, while an exact 20 shows only
        // the boxes.
        assertEquals("2 boxes + 5 strips (25 strips)", orderScreenProductHier(tablet, 25).line())
        assertEquals("2 boxes (2 boxes = 20 strips)", orderScreenProductHier(tablet, 20).line())
        assertEquals("3 bottles", PackingUnits.formatHierarchy(3, "100ml", "Syrup").line())
        assertEquals("Strip", PackingUnits.baseUnit("Capsule", "10 Softgels"))
        assertEquals("Tube", PackingUnits.baseUnit("Gel", "30g"))
    }

    @Test
    fun unitPriceByCustomerTypeAndLineTaxByTaxType() {
        assertEquals(18.0, orderScreenResolveUnitPrice(tablet, "Stockist"), 0.0)
        assertEquals(21.0, orderScreenResolveUnitPrice(tablet, "Retailer"), 0.0)
        assertEquals(28.0, orderScreenResolveUnitPrice(tablet, null), 0.0)
        // Without pts, a Stockist falls back to ptr, 21.
        assertEquals(21.0, orderScreenResolveUnitPrice(tablet.copy(pts = null), "Stockist"), 0.0)
        assertEquals(12.0, orderScreenLineTaxPercent(mutableStateOf("IGST"), tablet.copy(igst = 12.0, cgst = 2.5, sgst = 2.5)), 0.0)
        assertEquals(5.0, orderScreenLineTaxPercent(mutableStateOf("CGST_SGST"), tablet.copy(cgst = 2.5, sgst = 2.5)), 0.0)
        // IGST takes igst; CGST_SGST adds 2.5 and 2.5 to give 5; an empty type with both halves
        // null still yields 12.
        assertEquals(12.0, orderScreenLineTaxPercent(mutableStateOf(""), tablet.copy(cgst = null, sgst = null)), 0.0)
    }
}
