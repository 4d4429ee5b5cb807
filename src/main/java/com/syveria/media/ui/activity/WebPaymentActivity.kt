/*
 * Shows a payment web page whose address and screen title come from the "url" and "title" intent
 * extras, and lets that page's JavaScript report back through a bridge registered under the name
 * "android". When the page requests a payment, the JSON plan is parsed and handed to every
 * registered subscription listener, and the activity finishes once a listener reports completion.
 * When the page reports success or failure, the JSON title and message are shown in a dialog, and
 * its Ok button closes the activity. The page itself is loaded 750 ms after onCreate, on the main
 * looper.
 */
package com.syveria.media.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.syveria.android.sdk.SyveriaApp
import com.syveria.android.sdk.api.model.PackagePlan
import com.syveria.android.sdk.api.responses.BaseResponse
import com.syveria.android.sdk.listeners.TaskListener
import com.syveria.media.databinding.WebPaymentActivityBinding
import timber.log.Timber

class WebPaymentActivity : AppCompatActivity() {

    private lateinit var binding: WebPaymentActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPaymentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The action bar title comes from the "title" extra, and the up button is enabled.
        supportActionBar?.let { ab ->
            ab.title = intent.extras?.getString("title")
            ab.setHomeButtonEnabled(true)
            ab.setDisplayHomeAsUpEnabled(true)
        }
        // JavaScript must be on for the page to reach the bridge, and caching is disabled so each
        // visit fetches the page fresh.
        binding.webView.settings.apply {
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
        }
        // Passing true also deletes the on-disk cache files, not just the in-memory cache.
        binding.webView.clearCache(true)
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // The bridge is registered before any page is loaded, so the first page can already call
        // window.android methods.
        binding.webView.addJavascriptInterface(
            WebAppInterface(this),
            "android"
        );
        // Nothing is loaded if the "url" extra is missing.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                intent.extras?.let {
                    it.getString("url")?.let { url ->
                        loadUrl(url)
                    }
                }

            }, 750L
        )
    }

    // Bridge exposed to the payment page's JavaScript as "android".
    class WebAppInterface(val activity: AppCompatActivity) {
        /**
         * WebView calls bridge methods on a background thread, not the UI thread.
         */
        @JavascriptInterface
        fun handlePaymentRequest(message: String) {
            Timber.v("onPaymentPressed")
            // The same parsed plan goes to every listener, and the first listener to complete its
            // task finishes the activity.
            val packagePlan = Gson().fromJson(message, PackagePlan::class.java)
            SyveriaApp.getOnSubscriptionsChangedListener().forEach { listener ->
                listener.onPaymentRequest(activity, packagePlan, object :
                    TaskListener {
                    override fun onTaskCompleted() {
                        activity.finish()
                    }
                })
            }
        }

        @JavascriptInterface
        fun onPurchaseSuccessful(message: String) {
            Timber.v("onPaymentPressed")
            val response = Gson().fromJson(message, BaseResponse::class.java)
            // Dialogs must be built and shown on the UI thread, so the work is posted there from
            // the bridge thread.
            activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(response.title)
                .setMessage(response.message)
                .setPositiveButton("Ok") { _, _ ->
                    activity.apply {
                        finish()
                    }
                }.create().show()
            }
        }

        @JavascriptInterface
        fun onPurchaseFailed(message: String) {
            Timber.v("onPaymentPressed")
            val response = Gson().fromJson(message, BaseResponse::class.java)
            activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(response.title)
                .setMessage(response.message)
                .setPositiveButton("Ok") { _, _ ->
                    activity.apply {
                        finish()
                    }
                }.create().show()
            }
        }
    }


    private fun loadUrl(url: String) {
        binding.webView.loadUrl(url)
    }

    /**
     * Back first steps through the page's own history and leaves the activity only when there is
     * no earlier page.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack())
            binding.webView.goBack()
        else
            super.onBackPressed()
    }
}
