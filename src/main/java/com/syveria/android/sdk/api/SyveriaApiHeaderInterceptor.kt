/*
 * Adds a fixed set of headers to each outgoing request before passing it on. These are a bearer
 * token when one is stored, the app version, the device's default time zone ID, device identifiers
 * and the SDK scope, all read from Prefs on every call.
 */
package com.syveria.android.sdk.api

import com.syveria.android.sdk.prefs.Prefs
import java.util.TimeZone
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class SyveriaApiHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()


        builder.addHeader("X-Requested-With", "XMLHttpRequest")

        // Authorization is sent only when the token key exists; the other values fall back to an
        // empty string or 0 when absent.
        if (Prefs.contains("syveria_authAccessToken")) {
            builder.addHeader(
                "Authorization",
                "Bearer ${Prefs.getString("syveria_authAccessToken", "")}"
            )
        }

        builder.addHeader("app-version-code", Prefs.getInt("app_version_code", 0).toString())
        builder.addHeader("app-version-name", Prefs.getString("app_version_name", ""))

        // Carries a zone ID such as "Europe/Berlin", not a time value.
        builder.addHeader("x-timestamp", TimeZone.getDefault().id)
        builder.addHeader(
            "x-syveria-uuid",
            Prefs.getString("syveria_authSyveRiaUuid", "")
        )
        builder.addHeader(
            "x-ethernet-address",
            Prefs.getString("syveria_authSyveRiaEthernetMac", "")
        )

        builder.addHeader("x-syveria-sdk-scope",  Prefs.getString("syveria_sdk_scope", ""))


        val request = builder.build()

        // The bearer token is kept out of the log
        Timber.tag("syveria-api-headers").v("${request.headers.newBuilder().removeAll("Authorization").build()}")

        return chain.proceed(request)
    }
}
