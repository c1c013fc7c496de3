/*
 * Models one order line item that Gson reads from JSON, with each property bound to its snake_case
 * key through @SerializedName. The first ten properties cover the product, batch, quantity, tax
 * totals, sale price, lot and status. The rest cover dispatched and pending quantities, the
 * delivery source and packing details.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers may leave out the trailing properties because they have defaults. Gson cannot use
 * those defaults here, since the class has no no-argument constructor, so it sets fields directly
 * and absent keys become 0, false or null, matching the declared defaults.
 */
data class OrderDetailItem(
    @SerializedName("id")              val id: Int,
    @SerializedName("product_name")    val productName: String,
    @SerializedName("batch_no")        val batchNo: String?,
    @SerializedName("quantity")        val quantity: Int,
    @SerializedName("total_without_tax") val totalWithoutTax: Double,
    @SerializedName("total_with_tax")  val totalWithTax: Double,
    @SerializedName("tax_amount")      val taxAmount: Double,
    @SerializedName("emp_mrp_sale")    val empMrpSale: Double,
    @SerializedName("lot")             val lot: Double,
    @SerializedName("status")          val status: String,
    @SerializedName("emp_dispatched_qty") val empDispatchedQty: Int = 0,
    @SerializedName("wh_pending_qty")    val whPendingQty: Int     = 0,
    @SerializedName("has_warehouse_delivery") val hasWarehouseDelivery: Boolean = false,
    @SerializedName("delivered_from")       val deliveredFrom: String? = null,
    @SerializedName("delivered_from_label") val deliveredFromLabel: String? = null,
    @SerializedName("packing")           val packing: String?     = null,
    @SerializedName("category")          val category: String?    = null,
    @SerializedName("strips_per_box")    val stripsPerBox: Int    = 0,
    @SerializedName("units_per_box")     val unitsPerBox: Int     = 0,
    @SerializedName("base_unit")         val baseUnit: String?    = null
)
