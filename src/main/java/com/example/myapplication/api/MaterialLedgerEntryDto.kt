/*
 * Holds one ledger row that Gson parses from JSON, mapping snake_case keys like batch_no to
 * properties; each field falls back to an empty string or zero when its key is absent.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class MaterialLedgerEntryDto(
    @SerializedName("at") val at: String = "",
    @SerializedName("dir") val dir: String = "",
    @SerializedName("qty") val qty: Int = 0,
    @SerializedName("kind") val kind: String = "",
    @SerializedName("particular") val particular: String = "",
    @SerializedName("ref") val ref: String = "",
    @SerializedName("batch_no") val batchNo: String = "",
    @SerializedName("party") val party: String = "",
    @SerializedName("balance") val balance: Int = 0
)
