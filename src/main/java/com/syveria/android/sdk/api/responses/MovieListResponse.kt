/*
 * Reply with a list of media libraries plus status and message.
 */
package com.syveria.android.sdk.api.responses

import com.syveria.android.sdk.api.model.MediaLibrary

class MovieListResponse(var data: List<MediaLibrary>? = null) : ApiResponse()
