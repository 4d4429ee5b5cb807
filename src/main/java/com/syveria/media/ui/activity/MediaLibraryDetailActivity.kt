/*
 * Shows the detail screen for one media library entry whose uuid arrives in the launching intent,
 * and starts playback of its movie or episodes. onCreate sets up the list and calls
 * fetchMovieDetail. A successful fetch goes to loadVideoData, which fills the adapter and then
 * calls mediaSubscription, so the info row is bound once before and once after the subscription
 * answer. The activity fields subscription and subscriptionLoading are shared with
 * MediaLibraryHolder, which uses them to choose the price and button state, and with
 * playMediaMovie, which refuses playback unless subscription is true. The adapter's first row is
 * the info holder and every later row is a season that can expand into a nested list of episodes.
 */
package com.syveria.media.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

import com.syveria.android.sdk.adPlacementCodeVOD
import com.syveria.android.sdk.appConfig
import com.syveria.android.sdk.api.MovieApiManager
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.MediaLibrary
import com.syveria.android.sdk.api.model.MediaMovie
import com.syveria.android.sdk.api.model.PlaybackType
import com.syveria.android.sdk.api.model.WebSeriesSeason
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.api.requests.SubscriberAuthorisedRequest
import com.syveria.android.sdk.api.responses.ApiResponse
import com.syveria.android.sdk.api.responses.VideoDataResponse
import com.syveria.android.sdk.base.SyveRiaInstallation
import com.syveria.android.sdk.extentions.loadMediaBackgroundPoster
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.modules.repository.SyveriaAuthImplementation
import com.syveria.android.sdk.player.MovieUtils
import com.syveria.android.sdk.player.PlayBundle
import com.syveria.android.sdk.player.PlayerConfig
import com.syveria.android.sdk.views.EmptyStateView
import com.syveria.media.R
import com.syveria.media.base.AppCoreActivity
import com.syveria.media.databinding.MediaLibraryDetailActivityBinding
import com.syveria.media.databinding.MediaLibraryHolderBinding
import com.syveria.media.databinding.MediaSeasonEpisodeHolderBinding
import com.syveria.media.databinding.MediaSeasonListHolderBinding

import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MediaLibraryDetailActivity : AppCoreActivity() {

    private lateinit var binding: MediaLibraryDetailActivityBinding
    /**
     * Created in initRecycleView before any fetch starts, so it is already set when loadVideoData
     * uses it.
     */
    private var adapter: MovieDetailAdapter? = null
    private val authImplementation by inject<SyveriaAuthImplementation>()
    /**
     * View type for adapter position 0, the single info row.
     */
    private val holderTypeMovieInfo = 1
    /**
     * View type for every position after 0, one per season.
     */
    private val holderTypeSeasonList = 2
    /**
     * Set only from the subscriber check: true when that request returns a 2xx response. It
     * decides whether playMediaMovie plays and whether buy or rent prices appear.
     */
    private var subscription: Boolean = false
    /**
     * Starts true so the info row keeps the price area invisible until the first subscription
     * response. Only onResponse clears it, so after a transport failure the prices stay hidden.
     */
    private var subscriptionLoading: Boolean = true

    companion object {
        /**
         * The extra key must match the one onCreate reads. A null context skips startActivity.
         */
        fun openMediaDetail(context: Context?, uuid: String?) {
            Intent(context, MediaLibraryDetailActivity::class.java).apply {
                putExtra("extraMediaLibrary", uuid)
            }.also {
                context?.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MediaLibraryDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initRecycleView()

        // With no extra nothing is fetched, and the list stays on the empty adapter that
        // initRecycleView attached.
        intent.extras?.getString("extraMediaLibrary")?.let {
            fetchMovieDetail(it)
        }
    }

    /**
     * Puts the list into its progress state, then requests the detail for the uuid and the
     * signed-in user's id, which may be null. A usable body goes to loadVideoData. A failure puts
     * an error in the empty-state view and brings the list back.
     */
    fun fetchMovieDetail(uuid: String) {
        // The progress state is replaced by the detail data, or by the error when none arrives.
        binding.list.showProgress()
        MovieApiManager().ottMediaDetail(
            uuid, authImplementation.authUser?.id,
            object : Callback<VideoDataResponse> {
                override fun onResponse(
                    call: Call<VideoDataResponse>, response: Response<VideoDataResponse>
                ) {
                    // A response with no body or no data shows the server's error, if it sent one.
                    val mediaResponse = response.body()
                    // Any response without data, whether from an HTTP error or an empty body,
                    // falls to the else branch.
                    if (mediaResponse?.data != null)
                        loadVideoData(mediaResponse.data!!)
                    else {
                        (binding.list.emptyView as? EmptyStateView)?.error(response.errorBody()?.string()?.toApiError())
                        binding.list.showRecycler()
                    }
                }

                // Called for transport failures. The retry action reruns the whole detail fetch
                // with the same uuid.
                override fun onFailure(call: Call<VideoDataResponse>, t: Throwable) {
                    t.printStackTrace()
                    (binding.list.emptyView as? EmptyStateView)?.error(ApiError(t)) {
                        fetchMovieDetail(uuid)
                    }
                    binding.list.showRecycler()
                }
            })
    }

    /**
     * The home arrow goes back, and the item is still passed to super, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the recycler right away. Until loadVideoData sets media, getItemCount is 0, so the
     * list is empty.
     */
    private fun initRecycleView() {
        binding.list.setLayoutManager(LinearLayoutManager(this))
        binding.list.recyclerView.setHasFixedSize(true)
        adapter = MovieDetailAdapter()
        binding.list.adapter = adapter
        binding.list.showRecycler()
    }

    /**
     * Media is handed to the adapter before the subscription request starts. The first bind
     * therefore runs with subscriptionLoading true and hides prices, and the later response
     * rebinds every row.
     */
    private fun loadVideoData(mediaLibrary: MediaLibrary) {
        binding.ivImageView.loadMediaBackgroundPoster(mediaLibrary.landscapePoster)
        binding.toolbar.title = mediaLibrary.title
        adapter?.setMedia(mediaLibrary)
        adapter?.notifyDataSetChanged()
        binding.list.showRecycler()
        mediaSubscription(mediaLibrary)
    }

    /**
     * Builds the request from the installation's secure TV id and the library uuid, with type
     * "VOD". Any HTTP response, success or error, ends the loading state, and only a 2xx response
     * counts as subscribed. A transport failure offers a retry that calls this method again with
     * the same media.
     */
    private fun mediaSubscription(mediaLibrary: MediaLibrary) {
        val ottID = SyveRiaInstallation.getSecureTVID(this)
        val subscribeRequest = SubscriberAuthorisedRequest(
            ottID,
            "",
            "",
            "",
            "",
            mediaLibrary.uuid,
            "VOD"
        )
        SyveriaApiManager().subscriberAuthorised(
            subscribeRequest,
            object : Callback<ApiResponse> {
                override fun onResponse(
                    call: Call<ApiResponse>, response: Response<ApiResponse>
                ) {
                    subscriptionLoading = false
                    subscription = response.isSuccessful
                    // Rebinds all rows so MediaLibraryHolder reads the new subscription and
                    // loading values.
                    adapter?.notifyDataSetChanged()
                    binding.list.showRecycler()
                }

                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    (binding.list.emptyView as? EmptyStateView)?.error(ApiError(t)) {
                        mediaSubscription(mediaLibrary)
                    }
                }

            }
        )
    }

    /**
     * Plays only when the subscriber check succeeded; otherwise it shows a snackbar message. Ads
     * are on only when the ad host is non-empty and VOD ads are enabled; an empty host turns them
     * off. It builds a PlayBundle with the id, titles and optional meta, resumes from a
     * recent-watch entry when one exists, and opens MediaPlayerActivity.
     */
    fun playMediaMovie(
        mediaMovie: MediaMovie,
        mediaTitle: String?,
        mediaSubTitle: String?,
        movieMeta: HashMap<String, String>? = null,
    ) {
        if (subscription) {
            val adLoaded = appConfig()?.adsConfig?.host?.isNotEmpty() == true
                    && appConfig()?.adsConfig?.enableVODAd == true
            val playerConfig = PlayerConfig().apply {
                this.autoShowController = true
                this.enableAllControls = true
                this.useController = true
                this.isLivePlayer = false
                this.isAdsEnabled = adLoaded
                this.playerControlNavigation = false
                this.playerControlTimeline = true
                this.isTesting = false
                this.adPlacementCode = adPlacementCodeVOD
                this.adPlatform = "ott"
                this.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
            PlayBundle().setPlayerConfig(playerConfig)
                .setPlaybackType(PlaybackType.VIDEO)
                .let {
                    it.id = mediaMovie.id
                    it.title = mediaTitle
                    it.subTitle = mediaSubTitle
                    it.meta = movieMeta
                    // Inside firstOrNull, it is a recent-watch entry and not the bundle, and the
                    // first entry with the same movie id gives the resume position.
                    val recentMovie = MovieUtils().getRecentWatchMovieList().firstOrNull {
                        it.movieID == mediaMovie.id
                    }
                    if (recentMovie != null)
                        it.currentPosition = recentMovie.currentPosition
                    // The HLS url is preferred. With no HLS url the plain media url is used, which
                    // is null when mediaSource is null.
                    if (mediaMovie.mediaSource?.hlsUrl != null)
                        it.mediaUrl = mediaMovie.mediaSource?.hlsUrl!!
                    else
                        it.mediaUrl = mediaMovie.mediaSource?.mediaUrl
                    it
                }.let {
                    val playBundle = it.build()
                    MediaPlayerActivity.startActivity(this, playBundle)
                }

        } else {
            snakeBarError("Please contact operator to purchase, rent movie or package subscription.")
        }
    }

    /**
     * Row layout: position 0 is the info row and positions 1 to n map to seasons 0 to n-1.
     * getItemCount gives 0 with no media, 1 for type 1, and otherwise 1 plus the season count. For
     * example, type 2 with 3 seasons gives 4 rows, and row 2 binds seasons[1].
     */
    inner class MovieDetailAdapter : RecyclerView.Adapter<BaseMediaLibraryHolder>() {

        private var mediaLibrary: MediaLibrary? = null

        fun setMedia(mediaLibrary: MediaLibrary?) {
            this.mediaLibrary = mediaLibrary
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMediaLibraryHolder {
            return if (viewType == holderTypeMovieInfo) {
                MediaLibraryHolder(
                    MediaLibraryHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            } else {
                SeasonListHolder(
                    MediaSeasonListHolderBinding.inflate(
                        LayoutInflater.from(this@MediaLibraryDetailActivity),
                        parent,
                        false
                    )
                )
            }
        }

        override fun onBindViewHolder(holder: BaseMediaLibraryHolder, position: Int) {
            if (holder is MediaLibraryHolder) {
                holder.bindHolder(mediaLibrary)
            } else if (holder is SeasonListHolder) {
                // Minus one because row 0 is the info row, so season index i sits at adapter
                // position i + 1.
                mediaLibrary?.seasons?.get((position - 1))?.let { season ->
                    holder.bindHolder(season)
                    // Works as an accordion: each other expanded season whose webSeriesId differs
                    // from the clicked one is collapsed and its row at index + 1 redrawn, then the
                    // clicked season flips state.
                    holder.itemView.setOnClickListener {
                        //close all movie expand
                        mediaLibrary?.seasons?.forEachIndexed { index, webSeriesSeason ->
                            if (webSeriesSeason.isExpanded) {
                                //then collapse all previous movie list
                                if (season.webSeriesId != webSeriesSeason.webSeriesId) {
                                    webSeriesSeason.isExpanded = false
                                    notifyItemChanged(index + 1)
                                }
                            }
                        }
                        season.isExpanded = !season.isExpanded
                        // The holder's current position is read at click time, so a position
                        // captured at bind time is not reused after items move.
                        notifyItemChanged(holder.bindingAdapterPosition)
                    }
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) holderTypeMovieInfo else holderTypeSeasonList
        }

        override fun getItemCount(): Int {
            return if (mediaLibrary == null) 0
            else if (mediaLibrary?.type == 1) 1
            else 1 + (mediaLibrary?.seasons?.size ?: 0)
        }
    }

    abstract inner class BaseMediaLibraryHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Binds the single info row. It runs again after each notifyDataSetChanged, so every view it
     * touches is set again from the current activity state.
     */
    inner class MediaLibraryHolder(private val binding: MediaLibraryHolderBinding) :
        BaseMediaLibraryHolder(binding.root) {
        /**
         * Chooses the button state in order: a type 1 with no movie and a type 2 with no seasons
         * are shown as upcoming. While the subscription check is loading the price area is
         * invisible but keeps its space. A subscriber gets no rent button. A non-subscriber sees a
         * buy price above 0 on the play button, and for type 1 only, a rent price above 0 on the
         * rent button.
         */
        fun bindHolder(mediaLibrary: MediaLibrary?) {

            binding.ivMovieBanner.loadNetworkImage(
                mediaLibrary?.portraitPoster?.thumbUrl
            )
            binding.textSubTitle.text = mediaLibrary?.subTitle
            binding.textAbout.text = mediaLibrary?.description
            binding.textYear.text = mediaLibrary?.year
            binding.textCertificate.text = mediaLibrary?.tvMaturityRating
            binding.textOnAir.text = mediaLibrary?.onAir

            //init default movie subscribe value
            if (mediaLibrary?.type == 1 && mediaLibrary.mediaMovie == null) {
                binding.viewPrices.visibility = View.VISIBLE
                binding.btnPlayMovie.text = "Upcoming Movie"
                binding.btnRentMovie.visibility = View.GONE
            } else if (mediaLibrary?.type == 2 && mediaLibrary.seasons?.isEmpty() == true) {
                binding.viewPrices.visibility = View.VISIBLE
                binding.btnPlayMovie.text = "Upcoming WebSeries"
                binding.btnRentMovie.visibility = View.GONE
            } else {
                //set subscribe data
                if (subscriptionLoading) {
                    binding.viewPrices.visibility = View.INVISIBLE
                } else {
                    binding.viewPrices.visibility = View.VISIBLE
                    if (subscription) {
                        binding.btnRentMovie.visibility = View.GONE
                    } else {
                        //find price and show button
                        mediaLibrary?.iptvPackagePrice?.let { price ->
                            price.baseBuyPrice?.let { baseBuyPrice ->
                                if (baseBuyPrice > 0.0f) {
                                    // For example, a baseBuyPrice of 4.99 with currency symbol "€"
                                    // gives "€ 4.99   BUY".
                                    binding.btnPlayMovie.text =
                                        "${appConfig?.currencySymbol} $baseBuyPrice   BUY"
                                    binding.btnPlayMovie.visibility = View.VISIBLE
                                    binding.btnPlayMovie.isAllCaps = false
                                }
                            }
                            // Rent is hidden first and shown again only when the rent check below
                            // passes.
                            binding.btnRentMovie.visibility = View.GONE
                            price.baseRentPrice?.let { baseRentPrice ->
                                if (baseRentPrice > 0.0f && mediaLibrary.type == 1) {
                                    binding.btnRentMovie.text =
                                        "${appConfig?.currencySymbol} $baseRentPrice   RENT"
                                    binding.btnRentMovie.isAllCaps = false
                                    binding.btnRentMovie.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }

            // the holder is rebound after the subscription check, so start from an empty list
            binding.textGenres.text = ""
            // Joins genre names with a bullet; for example, Drama then Crime gives "Drama •
            // Crime".
            mediaLibrary?.genres?.forEach { genres ->
                if (binding.textGenres.text.isEmpty()) {
                    binding.textGenres.text = genres.name
                } else {
                    binding.textGenres.text = "${binding.textGenres.text} \u2022 ${genres.name}"
                }
            }

            if (mediaLibrary?.type == 1) {
                // A blank duration falls back to the source's length in seconds converted to whole
                // minutes: 5400 gives 90, and a missing value gives 0.
                if (mediaLibrary.duration.isNullOrBlank()) {
                    binding.textLength.text = getString(
                        R.string.media_duration,
                        TimeUnit.SECONDS.toMinutes(
                            mediaLibrary.mediaMovie?.mediaSource?.mediaDuration ?: 0
                        )
                    )
                } else
                    binding.textLength.text = mediaLibrary.duration
                // Nothing happens on click when the movie is null, which is the upcoming case.
                binding.btnPlayMovie.setOnClickListener {
                    mediaLibrary.mediaMovie?.let {
                        playMediaMovie(it, it.title, it.subTitle)
                    }
                }
            } else if (mediaLibrary?.type == 2) {
                // For type 2, play starts the first video of the first season. Its meta shows the
                // episode and season number, and a null season number gives "S-".
                binding.textLength.text = mediaLibrary.duration
                if (mediaLibrary.seasons?.isEmpty() == true)
                    binding.btnPlayMovie.text = "Upcoming WebSeries"
                else
                    binding.btnPlayMovie.setOnClickListener {
                        // Seasons are read again at click time, not taken from the state at bind.
                        if (mediaLibrary.seasons?.isEmpty() == true) {
                            snakeBarError("Unable to play movie.")
                        } else {
                            mediaLibrary.seasons?.firstOrNull()
                                ?.videos?.firstOrNull()?.let { video ->
                                    val episode = video.episode?.toString()
                                    val movieMeta = hashMapOf(
                                        "episode" to "EP: $episode",
                                        "season" to "S-${
                                            mediaLibrary
                                                .seasons?.first()
                                                ?.seasonNo?.toString() ?: ""
                                        }"
                                    )
                                    playMediaMovie(
                                        video, mediaLibrary.title,
                                        video.title, movieMeta
                                    )
                                }
                        }
                    }
            }

        }

    }


    /**
     * Binds one season row. When expanded, it shows the down chevron and attaches a new episode
     * adapter on each bind. When collapsed, it hides the nested list and shows the right chevron.
     */
    inner class SeasonListHolder(private val binding: MediaSeasonListHolderBinding) :
        BaseMediaLibraryHolder(binding.root) {
        fun bindHolder(seriesSeason: WebSeriesSeason?) {
            binding.textTitle.text = seriesSeason?.seasonName
            // The count is formatted from the size of the season's video list, which is null when
            // videos is null.
            binding.textSubTitle.text =
                getString(R.string.episodes_count, seriesSeason?.videos?.size)
            if (seriesSeason?.isExpanded == true) {
                //expand recycle view with info
                binding.recyclerView.visibility = View.VISIBLE
                binding.btnExpand.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@MediaLibraryDetailActivity,
                        R.drawable.chevron_down
                    )
                )
                binding.recyclerView.layoutManager =
                    LinearLayoutManager(this@MediaLibraryDetailActivity)
                binding.recyclerView.setHasFixedSize(true)

                // Inside this branch isExpanded was true, so seriesSeason is known to be non-null,
                // and the adapter captures that season for its whole life.
                binding.recyclerView.adapter = object :
                    RecyclerView.Adapter<SeasonEpisodeHolder>() {
                    override fun onCreateViewHolder(
                        parent: ViewGroup,
                        viewType: Int
                    ): SeasonEpisodeHolder {
                        return SeasonEpisodeHolder(
                            binding = MediaSeasonEpisodeHolderBinding.inflate(
                                LayoutInflater.from(this@MediaLibraryDetailActivity),
                                parent,
                                false
                            )
                        )
                    }

                    override fun onBindViewHolder(holder: SeasonEpisodeHolder, position: Int) {
                        // Episode i of the season binds to nested position i, with no offset
                        // because this list has no header row.
                        holder.bindHolder(seriesSeason.videos?.get(holder.bindingAdapterPosition))
                        // An episode click passes the video's own title and subtitle, while the
                        // main play button uses the library title, and adds episode and season
                        // meta in the same form.
                        holder.itemView.setOnClickListener {
                            seriesSeason.videos?.get(holder.bindingAdapterPosition)
                                ?.let { video ->
                                    val episode = video.episode?.toString()
                                    val movieMeta = hashMapOf(
                                        "episode" to "EP: $episode",
                                        "season" to "S-${seriesSeason.seasonNo?.toString() ?: ""}"
                                    )
                                    playMediaMovie(
                                        video, video.title,
                                        video.subTitle, movieMeta
                                    )
                                }
                        }
                    }

                    // A season with a null video list shows no episode rows.
                    override fun getItemCount(): Int {
                        return seriesSeason.videos?.size ?: 0
                    }

                }
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.btnExpand.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@MediaLibraryDetailActivity,
                        R.drawable.chevron_right
                    )
                )
            }
        }

    }

    /**
     * Binds one episode row from the string resources for title and duration.
     */
    inner class SeasonEpisodeHolder(private val binding: MediaSeasonEpisodeHolderBinding) :
        BaseMediaLibraryHolder(binding.root) {
        fun bindHolder(mediaMovie: MediaMovie?) {
            binding.textTitle.text = getString(
                R.string.media_episode_title,
                mediaMovie?.episode,
                mediaMovie?.title
            )
            // toMinutes truncates, so a 150-second episode shows 2 minutes and a missing duration
            // shows 0.
            binding.textDuration.text = getString(
                R.string.media_duration, TimeUnit.SECONDS.toMinutes(
                    mediaMovie?.mediaSource?.mediaDuration ?: 0
                )
            )
        }

    }
}
