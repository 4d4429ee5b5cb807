/*
 * Describes one media library item as parsed by Gson, combining catalogue text, posters, two
 * package prices, genres, and either movie data or series seasons. Every property has an
 * initializer, so when Gson builds the object through the no-argument constructor, any key the
 * JSON omits keeps these defaults.
 */
package com.syveria.android.sdk.api.model

import com.google.gson.annotations.SerializedName
import com.syveria.android.sdk.mediaTypeVideo

public open class MediaLibrary {
    @SerializedName("id")
    public var id: Int = 0

    @SerializedName("category_id")
    public var categoryId: Int? = 0

    /**
     * Defaults to mediaTypeVideo when the JSON has no type key.
     */
    @SerializedName("type")
    public var type: Int = mediaTypeVideo

    @SerializedName("language")
    public var language: String? = null

    @SerializedName("title")
    public var title: String? = null

    @SerializedName("duration")
    public var duration: String? = null

    @SerializedName("description")
    public var description: String? = null

    @SerializedName("tv_maturity_ratings")
    public var tvMaturityRating: String? = null

    /**
     * avgRating and popularity both fall back to 7 when their keys are missing, so a missing score
     * cannot be told apart from a real 7.
     */
    @SerializedName("avg_rating")
    public var avgRating: Int = 7

    @SerializedName("year")
    public var year: String? = null

    @SerializedName("on_air")
    public var onAir: String? = null

    @SerializedName("sub_title")
    public var subTitle: String? = null

    @SerializedName("popularity")
    public var popularity: Int = 7

    @SerializedName("portrait_poster")
    public var portraitPoster: PortraitPoster? = null

    @SerializedName("landscape_poster")
    public var landscapePoster: LandscapePoster? = null

    @SerializedName("ottPackagePrice")
    public var ottPackagePrice: MediaItemPrice? = null

    @SerializedName("iptvPackagePrice")
    public var iptvPackagePrice: MediaItemPrice? = null

    @SerializedName("movie")
    public var mediaMovie: MediaMovie? = null

    @SerializedName("genres")
    public var genres: List<MediaGenres>? = null

    @SerializedName("seasons")
    public var seasons: List<WebSeriesSeason>? = null

    @SerializedName("uuid")
    public var uuid: String? = null
}
