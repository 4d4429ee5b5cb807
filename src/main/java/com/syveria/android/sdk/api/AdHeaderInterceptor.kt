/*
 * Adds an X-Requested-With header and a fixed x-api-key header to each request that passes through
 * a client installing it.
 */
package com.syveria.android.sdk.api

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AdHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // addHeader keeps any header of the same name already present, so a request can carry both
        // values.
        builder.addHeader("X-Requested-With", "XMLHttpRequest")
        //API-Key
        builder.addHeader(
            "x-api-key",
            "YOUR_API_KEY"
        )
        // Finally, proceed with the request
        return chain.proceed(builder.build())
    }
}
