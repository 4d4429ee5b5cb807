/*
 * Moshi request body sending a single voucher code under the voucher_code key.
 */
package com.syveria.android.sdk.api.requests

import com.squareup.moshi.Json

data class VoucherRedeemRequest(
    @Json(name = "voucher_code")
    val voucherCode: String
)
