// Stand-in for the anjlab in-app billing library (com.anjlab.android.iab.v3: BillingProcessor, PurchaseInfo).
// Billing is a store service and is not rebuilt here: this processor reaches no store and holds no purchase, so
// it answers unpaid. Only a test's own call to testPurchase reports a purchase to the handler.
package com.anjlab.android.iab.v3

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting

/** The store's record of one purchase: its JSON and the store's signature of it. */
class PurchaseInfo(val responseData: String, val signature: String)

class BillingProcessor(context: Context, licenseKey: String?, private val handler: IBillingHandler?) {

    interface IBillingHandler {
        fun onProductPurchased(productId: String, details: PurchaseInfo?)
        fun onPurchaseHistoryRestored()
        fun onBillingError(errorCode: Int, error: Throwable?)
        fun onBillingInitialized()
    }

    /** Connects to the (absent) store; the handler hears it is ready, with no purchases. */
    fun initialize() {
        Handler(Looper.getMainLooper()).post { handler?.onBillingInitialized() }
    }

    /** For tests only: reports a purchase of [productId] to the handler, as the store would after a buy. */
    @VisibleForTesting
    fun testPurchase(productId: String, details: PurchaseInfo) {
        handler?.onProductPurchased(productId, details)
    }
}
