/*
 * Searches the media library by title and shows the results in a three-column grid. TypingEditText
 * reports when typing stops. At that point non-blank text starts a search and blank text clears
 * the grid. search runs only when the user is authorised and a VOD API URL is configured,
 * otherwise it shows a service-unavailable state. search replaces the list with the response, and
 * loadMoreApi appends a page to it. Because the calls are asynchronous, the callbacks read the
 * nullable _binding, which onDestroy clears, and return early once the screen is gone.
 */
package com.syveria.media.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import com.syveria.android.sdk.api.MovieApiManager
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.responses.MovieListResponse
import com.syveria.android.sdk.appConfig
import com.syveria.android.sdk.modules.repository.SyveriaAuthImplementation
import com.syveria.android.sdk.utils.GridSpacingItemDecoration
import com.syveria.android.sdk.views.EmptyStateView
import com.syveria.media.R
import com.syveria.media.base.AppCoreActivity
import com.syveria.media.databinding.MediaLibrarySearchActivityBinding
import com.syveria.media.extentions.emptyState
import com.syveria.media.ui.adapter.MovieGridListAdapter
import com.syveria.media.views.TypingEditText
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MediaLibrarySearchActivity: AppCoreActivity() {

    /**
     * Resolved lazily through Koin on first use.
     */
    private val authImplementation by inject<SyveriaAuthImplementation>()
    private var adapter: MovieGridListAdapter? = null
    /**
     * The page number sent with both search and load-more requests. When it is 1, a non-empty
     * search result also reveals the recycler.
     */
    private var apiPage: Int = 1
    private var _binding: MediaLibrarySearchActivityBinding? = null
    /**
     * The non-null getter throws once onDestroy has cleared _binding, which is why the callbacks
     * read _binding directly.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = MediaLibrarySearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = MovieGridListAdapter()

        binding.recyclerView.setLayoutManager(GridLayoutManager(this@MediaLibrarySearchActivity, 3))
        binding.recyclerView.adapter = adapter
        // The first argument matches the grid's three columns; the dimen4dp spacing is converted
        // to pixels and truncated by toInt.
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                resources.getDimension(R.dimen.dimen4dp).toInt(),
                true,
                0,
                false
            )
        )
        binding.recyclerView.showRecycler()
        emptyState(binding.recyclerView, "Search", "Search movie or web series by title.")

        binding.typingEditText.setOnTypingModified(object : TypingEditText.OnTypingModified {
            override fun onIsTypingModified(editText: EditText?, isTyping: Boolean) {
                // The search runs only when typing is reported as stopped, not on every keystroke.
                if(isTyping == false) {
                    val text = editText?.text.toString()
                    // Whitespace-only text counts as blank, so "   " clears the list instead of
                    // searching.
                    if(text.trim().length > 0) {
                        // The text is passed trimmed so it can later be compared with the trimmed
                        // box content in onResponse.
                        search(editText?.text?.toString()?.trim())
                    } else {
                        adapter?.clearList()
                    }
                }
            }

        })
    }

    private fun search(text: String?) {
        val baseUrl = appConfig()?.vodSettings?.apiUrl
        // All three conditions must hold; for example, an empty apiUrl of length 0 falls through
        // to the service-unavailable state.
        if(authImplementation.isAuthorised() == true && baseUrl != null && baseUrl.length > 0) {
            MovieApiManager().ottMediaLibrarySearch(
                platform = "ott",
                searchText = text ?: "",
                page = apiPage,
                limit = 50,
                callback = object : Callback<MovieListResponse> {
                    override fun onResponse(
                        call: Call<MovieListResponse>,
                        response: Response<MovieListResponse>
                    ) {
                        // Dropped when the screen is gone, or when the box no longer holds the text
                        // searched for (a later search answers for it).
                        val binding = _binding ?: return
                        // If "bat" is searched and the box then reads "batman", the "bat" reply is
                        // dropped and the "batman" search supplies the list.
                        if (text != binding.typingEditText.text.toString().trim()) return
                        // A missing body or missing data becomes an empty list, which shows the No
                        // Results state.
                        val list = response.body()?.data?.toMutableList() ?: emptyList()
                        adapter?.setList(list)
                        if (list.isEmpty()) {
                            // Removing the more-listener stops load-more requests for a search
                            // that has no matches.
                            binding.recyclerView.removeMoreListener()
                            emptyState(binding.recyclerView, "No Results", "Your search for \'$text\' did not have any matches. Try different keywords.")
                        } else if (apiPage == 1) {
                            // Replaces the initial prompt or an earlier empty state with the
                            // results.
                            binding.recyclerView.showRecycler()
                        }
                    }

                    override fun onFailure(call: Call<MovieListResponse>, t: Throwable) {
                        t.printStackTrace()
                        // Once the screen is gone, only the stack trace is printed; otherwise the
                        // grid is cleared and the error is shown if the empty view is an
                        // EmptyStateView.
                        val binding = _binding ?: return
                        adapter?.clearList()
                        (binding.recyclerView.emptyView as? EmptyStateView)?.error(ApiError(t))
                    }
                }
            )
        } else {
            emptyState(
                binding.recyclerView,
                getString(R.string.video_service_unable_title),
                getString(R.string.video_service_unable_summary)
            )
            binding.recyclerView.showRecycler()
        }
    }

    /**
     * Appends the page for the current box text. Unlike search, it makes no authorisation, URL or
     * stale-text check before or after the call.
     */
    private fun loadMoreApi() {
        MovieApiManager().ottMediaLibrarySearch(
            platform = "ott",
            searchText = binding.typingEditText.text.toString().trim(),
            page = apiPage,
            limit = 50,
            callback = object : Callback<MovieListResponse> {
                override fun onResponse(call: Call<MovieListResponse>, response: Response<MovieListResponse>) {
                    val binding = _binding ?: return
                    val list = response.body()?.data?.toMutableList() ?: emptyList()
                    // Results are appended, not replaced, and an empty page removes the
                    // more-listener so no further pages are requested.
                    adapter?.addAll(list)
                    binding.recyclerView.hideMoreProgress()
                    if (list.isEmpty()) {
                        binding.recyclerView.removeMoreListener()
                    }
                }

                override fun onFailure(call: Call<MovieListResponse>, t: Throwable) { }
            }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow acts as back, and the item is still passed to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the binding makes callbacks that arrive after destruction return early.
        _binding = null
    }
}
