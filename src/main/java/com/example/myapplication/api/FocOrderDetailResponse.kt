package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * One FOC or DISP order: its header and its item lines. Defaults apply to keys the reply leaves out.
 */
data class FocOrderDetailResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("order") val order: FocOrderDetailHeaderDto? = null,
    @SerializedName("items") val items: List<FocOrderItemDto> = emptyList()
)
