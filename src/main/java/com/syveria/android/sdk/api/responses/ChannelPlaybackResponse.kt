/*
 * Reply with one channel's playback data, on top of status and message.
 */
package com.syveria.android.sdk.api.responses

import com.syveria.android.sdk.api.model.EpgChannel

class ChannelPlaybackResponse(var data: EpgChannel? = null) : ApiResponse()
