/*
 * Keeps a continue-watching list of MovieWatch records as a single Gson JSON string in Prefs under
 * one key. Each public call reads the whole list, changes a mutable copy and writes the whole list
 * back.
 */
package com.syveria.android.sdk.player

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.api.model.MovieWatch
import com.syveria.android.sdk.prefs.Prefs
import java.util.Date

class MovieUtils {

    fun saveRecentWatchedMovie(
        id: Int,
        currentPosition: Long,
        duration: Long?,
    ) {
        val list = getRecentWatchMovieList().toMutableList()
        // Matches on movieID, so only the first matching record is updated; with no match a new
        // record is appended instead.
        list.find { it.movieID == id }?.let { movieWatch ->
            movieWatch.currentPosition = currentPosition
            movieWatch.duration = duration
            movieWatch.updatedOn = Date()
            saveRecentWatchMovieList(list)

        } ?: run {
            val watchedContent = MovieWatch()
            watchedContent.movieID = id
            watchedContent.currentPosition = currentPosition
            watchedContent.duration = duration
            list.add(watchedContent)
            saveRecentWatchMovieList(list)
        }
    }

    fun getRecentWatchMovieList(): List<MovieWatch> {
        // Seeds the key with an empty JSON array on first use, so the read below parses to an
        // empty list.
        if (!Prefs.contains(PREF_KEY_MOVIE_LIST) ) {
            saveRecentWatchMovieList(emptyList())
        }
        // The fallback is "[]", the toString of an empty list, which Gson also parses as an empty
        // list.
        val json = Prefs.getString(PREF_KEY_MOVIE_LIST, emptyList<MovieWatch>().toString())
        val gson = Gson()
        val type = object : TypeToken<List<MovieWatch>>() {}.type
        return gson.fromJson(json, type)
    }


    private fun saveRecentWatchMovieList(list: List<MovieWatch>) {
        Prefs.putString(PREF_KEY_MOVIE_LIST, Gson().toJson(list))
    }

    fun removeMovie(id: Int) {
        val list = getRecentWatchMovieList().toMutableList()
        // With no matching id nothing is written back.
        list.find { it.movieID == id }?.let { item ->
            list.remove(item)
            saveRecentWatchMovieList(list)
        }
    }

    companion object {
        private const val PREF_KEY_MOVIE_LIST = "movieContinueWatchList"
    }
}
