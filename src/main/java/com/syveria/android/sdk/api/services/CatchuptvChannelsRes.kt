package com.syveria.android.sdk.api.services

import com.syveria.android.sdk.api.model.EpgChannel

/**
 * The channels that have catch-up recordings.
 */
class CatchuptvChannelsRes(var data: List<EpgChannel>? = null)
