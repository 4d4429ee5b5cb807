/*
 * One season of a web series with its episodes, plus a flag the list uses to expand it.
 */
package com.syveria.android.sdk.api.model

class WebSeriesSeason {
    var webSeriesId: Int? = null
    var seasonNo: Int? = null
    var seasonName: String? = null
    var videos: List<MediaMovie>? = null

    /**
     * Whether the season's episode list is shown; local state, not from JSON.
     */
    @Transient
    var isExpanded: Boolean = false
}
