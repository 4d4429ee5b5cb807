/*
 * Adds X-Requested-With: XMLHttpRequest to each request and otherwise sends it on unchanged,
 * without the x-api-key that AdHeaderInterceptor adds.
 */
package com.syveria.android.sdk.api

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class ApiHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.addHeader("X-Requested-With", "XMLHttpRequest")
        // Finally, proceed with the request
        return chain.proceed(builder.build())
    }
}
