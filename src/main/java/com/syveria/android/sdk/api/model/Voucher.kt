/*
 * Reply to a voucher request, carrying a message in voucherData.
 */
package com.syveria.android.sdk.api.model

class Voucher {
    var voucherData: VoucherData? = null

    class VoucherData {
        var message: String? = null
    }
}
