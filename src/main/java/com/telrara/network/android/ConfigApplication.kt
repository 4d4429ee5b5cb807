/*
 * Application startup registers the SDK installation, sets up Timber logging, Crashlytics
 * collection and Koin dependency injection, and links SDK payment requests to Google Play
 * subscriptions. When the SDK asks for payment, the plan code becomes the single SKU given to
 * GoogleInAppSubscription. The first purchase returned is wrapped, with its raw receipt, in a JSON
 * report and posted to the server under the signed-in username. A successful response shows a
 * toast and completes the SDK's task listener. A network failure shows a dialog that can resend
 * the same report as often as the user agrees.
 */
package com.telrara.network.android

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Toast
import androidx.multidex.MultiDexApplication
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syveria.android.sdk.SyveriaApp
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.PackagePlan
import com.syveria.android.sdk.api.model.SyveRiaPaymentPortal
import com.syveria.android.sdk.api.model.SyveriaInstallationConfig
import com.syveria.android.sdk.api.responses.ApiResponse
import com.syveria.android.sdk.listeners.TaskListener
import com.syveria.android.sdk.authAccount
import com.syveria.media.fragmentModule
import com.syveria.media.repositoriesModule
import com.syveria.media.viewModules
import java.util.ArrayList
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ConfigApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()

        // The SDK calls this when a subscriber must pay for a package plan. It reaches the SDK
        // through the installation config below.
        val onSubscriberChangeListener = object : SyveriaApp.OnSubscriberChangeListener {
            override fun onPaymentRequest(
                activity: Activity, packagePlan: PackagePlan, listener: TaskListener
            ) {
                // A plan with a null code starts no purchase, and its TaskListener is never
                // completed.
                packagePlan.code?.apply {
                    val skuList = ArrayList<String>()
                    // The product ID is the lowercased plan code, so "GOLD" becomes "gold".
                    // onPurchaseFinished later uppercases the receipt's productId back to "GOLD".
                    skuList.add(this.lowercase())
                    GoogleInAppSubscription(activity) { billingResult,
                                                        purchases ->
                        Timber.tag("Syveria Mobile App").v(purchases?.firstOrNull()?.orderId)
                        // A null or empty purchase list reports nothing. When several purchases
                        // arrive, only the first is sent.
                        purchases?.let {
                            it.firstOrNull()?.also { purchase ->
                                onPurchaseFinished(packagePlan.packageType, purchase, listener)
                            }

                        }
                    }.purchaseSubscription(skuList)
                }
            }
        }
        // The payment listener and the build flags from BuildConfig reach the SDK only through
        // this config, which is passed to initInstallation.
        val syveriaInstallationConfig = SyveriaInstallationConfig().apply {
            application = this@ConfigApplication
            syveriaBaseUrl = "https://api.example:8094/"
            sdkScope = "OTT"
            isProduction = BuildConfig.Production
            isCrashReportEnable = false
            appVersion = BuildConfig.VERSION_NAME
            appVersionCode = BuildConfig.VERSION_CODE
            this.onSubscriberChangeListener = onSubscriberChangeListener
            paymentPortal = SyveRiaPaymentPortal().apply {
                enabled = true
                url = "https://203.0.113.1:3081/membership/%s/payment"
            }
        }
        SyveriaApp.initInstallation(syveriaInstallationConfig)

        Timber.plant(Timber.DebugTree())
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        startKoin {
            androidContext(this@ConfigApplication)
            androidLogger(level = Level.INFO)
            modules(listOf(repositoriesModule, fragmentModule, viewModules))
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Every trim level is passed on to the SDK unchanged.
        SyveriaApp.onTrimMemory(level)
    }

    /**
     * Builds the purchase report and posts it. The failure path calls this again with the same
     * arguments, so each retry sends an identical report.
     */
    private fun onPurchaseFinished(
        packageType: String?,
        purchase: Purchase,
        listener: TaskListener?
    ) {
        val json = JsonObject()
        // The raw receipt is parsed once. It supplies product_id and is also nested whole under
        // "receipt".
        val receipt: JsonObject = JsonParser.parseString(purchase.originalJson).asJsonObject
        // A plan with no package type is reported as "channel-packages".
        if (packageType != null) {
            json.addProperty("package_type", packageType)
        } else {
            json.addProperty("package_type", "channel-packages")
        }
        json.addProperty("source", "google-pay")
        json.addProperty("purchase_id", purchase.orderId)
        json.addProperty("purchase_token", purchase.purchaseToken)
        // The Billing library gives purchaseTime in epoch milliseconds, and it is sent as a
        // decimal string.
        json.addProperty("purchase_time", purchase.purchaseTime.toString())
        json.addProperty("signature", purchase.signature)
        json.addProperty("auto-renewing", purchase.isAutoRenewing)
        json.addProperty("is-acknowledged", purchase.isAcknowledged)
        json.addProperty("package-name", purchase.packageName)
        json.addProperty("quantity", purchase.quantity)
        // If the receipt's productId is "gold", it is sent as "GOLD".
        json.addProperty("product_id", receipt["productId"].asString.uppercase())
        json.add("receipt", receipt)

        Timber.v(json.toString())
        // With no signed-in account, the username argument is null.
        val account = authAccount()
        SyveriaApiManager().omsProductPurchased(account?.username, json, object : Callback<ApiResponse> {
            override fun onResponse(
                call: Call<ApiResponse>,
                response: Response<ApiResponse>
            ) {
                // A non-2xx response shows nothing and leaves the listener uncompleted.
                if (response.isSuccessful) {
                    Toast.makeText(this@ConfigApplication, "Purchase successfully.", Toast.LENGTH_SHORT).show()
                    listener?.onTaskCompleted()
                }
            }

            // Retrofit calls this only when no HTTP response arrives. "Yes" rebuilds and resends
            // the report, and "Cancel" drops it. The dialog can't be dismissed any other way.
            override fun onFailure(
                call: Call<ApiResponse>,
                t: Throwable
            ) {
                // Offer to resend the purchase to the server
                AlertDialog.Builder(this@ConfigApplication)
                    .setTitle("Network Error")
                    .setMessage("Network error detected. Do you want to retry?")
                    .setPositiveButton(
                        "Yes"
                    ) { dialog: DialogInterface?, which: Int -> onPurchaseFinished(packageType, purchase, listener) }
                    .setNegativeButton("Cancel", null)
                    .setCancelable(false)
                    .create()
                    .show()
            }
        })
    }
}
