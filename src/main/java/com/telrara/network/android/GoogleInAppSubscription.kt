/*
 * Runs a Google Play subscription purchase and passes the result to the caller's listener.
 * purchaseSubscription must be called first: it stores the SKUs, builds a new BillingClient and
 * connects. Once setup reports OK, querySkuDetails looks up the SKUs as subscriptions and launches
 * the billing flow for the first one. The purchase outcome arrives later through the client's
 * purchases-updated listener, which forwards it unchanged to the constructor's listener.
 */
package com.telrara.network.android

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class GoogleInAppSubscription{

    private val activity:Activity

    constructor(activity: Activity, purchasesListener: PurchasesUpdatedListener ){
        this.activity=activity
        this.purchasesListener = purchasesListener
    }

    /**
     * The lambda reads purchasesListener when it is called, not when it is built, so a listener
     * reassigned later still receives results.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            purchasesListener.onPurchasesUpdated(
                billingResult,
                purchases
            )
        }
    /**
     * This is set only by purchaseSubscription. Calling querySkuDetails earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient
    var purchasesListener: PurchasesUpdatedListener
    var skuList: ArrayList<String> = ArrayList<String>()
    fun purchaseSubscription(productList: ArrayList<String>) {
        // A new client is built on every call and replaces the previous one.
        skuList=productList
        billingClient =
            BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val billingResponseCode = billingResult.responseCode
                // Any setup code other than OK launches no flow, and the caller's listener is
                // never invoked.
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    // runBlocking holds the setup callback's thread until the query and the launch
                    // return.
                    return runBlocking {
                        withContext(Dispatchers.IO) {
                            querySkuDetails(activity)
                        }
                    }
                }
            }

        })
    }

    suspend fun querySkuDetails(activity: Activity) {
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)

        // leverage querySkuDetails Kotlin extension function
        val skuDetailsResult = withContext(Dispatchers.IO) {
            billingClient.querySkuDetails(
                params.build()
            )
        }
        // A null or empty details list launches nothing. With several SKUs, only the first
        // returned detail is offered.
        skuDetailsResult.skuDetailsList?.let {skuDetailsList->

            val flowParams = skuDetailsList.firstOrNull()?.let{
                BillingFlowParams.newBuilder()
                    .setSkuDetails(it)
                    .build()
            }
            flowParams?.let {
                // The launch response code is discarded. The purchase outcome arrives only through
                // purchasesUpdatedListener.
                billingClient.launchBillingFlow(activity, it).responseCode
            }

        }
    }
}
