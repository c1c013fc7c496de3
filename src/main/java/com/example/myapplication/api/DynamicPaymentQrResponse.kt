/*
 * Holds a dynamic payment QR reply as Gson reads it from JSON, binding each snake_case key to a
 * camelCase property.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Apart from success, every field is nullable; referenceId also accepts gateway_reference_id, but
 * writing JSON always uses reference_id.
 */
data class DynamicPaymentQrResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("qr_id") val qrId: String? = null,
    @SerializedName(value = "reference_id", alternate = ["gateway_reference_id"])
    val referenceId: String? = null,
    @SerializedName("qr_status") val qrStatus: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("qr_image_url") val qrImageUrl: String? = null,
    @SerializedName("qr_string") val qrString: String? = null,
    @SerializedName("close_by_ist") val closeByIst: String? = null
)
