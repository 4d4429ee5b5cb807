/*
 * Describes an API error: Gson fills it from an error body, and the secondary constructors build
 * one locally from a title and message or from a Throwable. The icon and exception fields are
 * @Transient, so Gson skips them.
 */
package com.syveria.android.sdk.api.model

import android.graphics.drawable.Drawable
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.Locale

class ApiError() {

    @SerializedName("error_code")
    var errorCode = 0
    var title = ""
    var message = ""
    var httpResponseCode: Int? = null
    var tag: String = ""
    var data: JsonObject? = null
        get() = field

    @Transient
    var icon: Drawable? = null

    @Transient
    var exception: Throwable? = null

    constructor(title: String, message: String, icon: Drawable? = null) : this() {
        this.title = title
        this.message = message
        this.icon = icon
    }

    constructor(exception: Throwable) : this() {
        this.exception = exception
    }

    override fun toString(): String {
        return "ErrorCode : " + this.errorCode + " ErrorTitle: " + this.title
    }

    fun isUnauthorised(responseCode: Int?): Boolean {
        return if (responseCode != null && responseCode == 401) {
            true
        } else {
            // A 500 counts as unauthorised only when the lowercased message equals
            // "unauthenticated." exactly, including the period.
            responseCode != null && responseCode == 500 && this.message.lowercase(Locale.ROOT) == "unauthenticated."
        }
    }

    fun isForbidden(responseCode: Int?): Boolean {
        return responseCode != null && responseCode == 403
    }
}
