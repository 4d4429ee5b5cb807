/*
 * Part of a channel's guide reply, holding programmes under one heading.
 */
package com.syveria.android.sdk.api.model

/**
 * A titled group of a channel's programmes, such as one day of its guide.
 */
class EpgChannelProgramGroup {
    var title: String? = null
    var programs: List<EpgChannelProgram>? = null
}
