/*
 * One playable video, such as a series episode, with its source.
 */
package com.syveria.android.sdk.api.model

class MediaMovie {
    var id: Int = 0
    var title: String? = null
    var subTitle: String? = null
    var episode: Int? = null
    var mediaSource: MediaSource? = null
}
