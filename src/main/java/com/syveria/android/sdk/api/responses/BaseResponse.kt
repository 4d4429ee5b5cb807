/*
 * A plain title and message pair, both optional.
 */
package com.syveria.android.sdk.api.responses

class BaseResponse(var title: String? = null, var message: String? = null)
