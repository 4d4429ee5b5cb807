/*
 * Server record of one movie's resume position and when it last changed.
 */
package com.syveria.android.sdk.api.model

import java.util.Date

/**
 * Where the user left a movie, kept in the recent-watch list.
 */
class MovieWatch {
    var movieID: Int = 0
    var currentPosition: Long = 0
    var duration: Long? = null
    var updatedOn: Date? = null
}
