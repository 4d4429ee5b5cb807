/*
 * Lists catch-up TV channels, then fetches recordings for one channel by id; channelId is
 * non-null, so the path always resolves.
 */
package com.syveria.android.sdk.api.services

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface CtvApiService {

    @GET("/api/iptv/catchuptv/channels")
    fun iptvCatchuptvChannels(): Call<CatchuptvChannelsRes>

    @GET("/api/iptv/catchuptv/channel/{channelId}/recordings")
    fun iptvCatchuptvChannelRecordings(@Path("channelId") channelId: Int): Call<RecordingResponse>

}
