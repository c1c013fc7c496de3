/*
 * Holds one order row of a server list, mapping snake_case JSON keys to Kotlin properties through
 * Gson's SerializedName; OrderListResponse carries these rows as its entries list.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON keeps its default: empty text, zero for counts and amounts, and
 * Unknown and badge-secondary for the two status display fields.
 */
data class OrderListEntry(
    @SerializedName("order_id") val orderId: String = "",
    @SerializedName("customer_id") val customerId: String = "",
    @SerializedName("customer_name") val customerName: String = "",
    @SerializedName("customer_type") val customerType: String = "",
    @SerializedName("taken_by") val takenBy: String = "",
    @SerializedName("total_items") val totalItems: Int = 0,
    @SerializedName("total_quantity") val totalQuantity: Int = 0,
    @SerializedName("subtotal") val subtotal: Double = 0.0,
    @SerializedName("tax_total") val taxTotal: Double = 0.0,
    @SerializedName("grand_total") val grandTotal: Double = 0.0,
    @SerializedName("payable_amount") val payableAmount: Double = 0.0,
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("cnt_pending") val cntPending: Int = 0,
    @SerializedName("cnt_delivered") val cntDelivered: Int = 0,
    @SerializedName("cnt_cancelled") val cntCancelled: Int = 0,
    @SerializedName("cnt_total") val cntTotal: Int = 0,
    @SerializedName("status_label") val statusLabel: String = "Unknown",
    @SerializedName("status_badge_class") val statusBadgeClass: String = "badge-secondary"
)
