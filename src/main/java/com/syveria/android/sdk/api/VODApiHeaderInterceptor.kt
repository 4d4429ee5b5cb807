package com.syveria.android.sdk.api

import com.syveria.android.sdk.prefs.Prefs
import java.util.TimeZone
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Sends the same base headers as SyveriaApiHeaderInterceptor but no token, device UUID, Ethernet
 * address or SDK scope.
 */
class VODApiHeaderInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()

        builder.addHeader("X-Requested-With", "XMLHttpRequest")
        // This carries the time zone ID, not a time.
        builder.addHeader("x-timestamp", TimeZone.getDefault().id)
        builder.addHeader("app-version-code", Prefs.getInt("app_version_code", 0).toString())
        builder.addHeader("app-version-name", Prefs.getString("app_version_name", ""))

        return chain.proceed(builder.build())
    }
}
