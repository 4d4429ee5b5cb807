@file:JvmName("ApiErrorKt")

package com.syveria.android.sdk.api.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

/**
 * Returns null, and prints the error, when the text is not a JSON object, such as an array or HTML
 * page.
 */
fun String.toApiError(): ApiError? {
    var apiError: ApiError?
    try {
        // Validates that the text is a JSON object before parsing it with Gson
        JSONObject(this)
        val type = object : TypeToken<ApiError>() {}.type
        apiError = Gson().fromJson(this, type)
    } catch (e: JSONException) {
        apiError = null
        e.printStackTrace()
    }

    return apiError
}
