/*
 * Reply carrying a channel's guide, grouped under headings.
 */
package com.syveria.android.sdk.api.responses

import com.syveria.android.sdk.api.model.EpgChannelProgramGroup

class ChannelProgramsResponse(var data: List<EpgChannelProgramGroup>? = null) : ApiResponse()
