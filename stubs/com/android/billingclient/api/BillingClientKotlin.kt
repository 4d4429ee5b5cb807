// Stand-in for com.android.billingclient:billing-ktx 4.0.0 (not served here): the coroutine form of
// BillingClient.querySkuDetailsAsync that GoogleInAppSubscription calls. The real billing library answers it.
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    suspendCancellableCoroutine { continuation ->
        querySkuDetailsAsync(params) { result, list -> continuation.resume(SkuDetailsResult(result, list)) }
    }
