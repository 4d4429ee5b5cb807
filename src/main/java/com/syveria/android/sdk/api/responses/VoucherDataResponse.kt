/*
 * Adds one voucher to the base ApiResponse fields; it stays null when absent.
 */
package com.syveria.android.sdk.api.responses

import com.syveria.android.sdk.api.model.Voucher
import com.squareup.moshi.Json

class VoucherDataResponse : ApiResponse() {
    @Json(name = "data")
    var data: Voucher? = null
        private set
}
