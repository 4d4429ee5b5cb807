/*
 * Shows the videos of one category in a three-column grid, fetched 50 per page from the category
 * media list call. onCreate reads the category id and title from the launch intent and loads page
 * 1 through a local loadApi, which also handles its own retry. Once page 1 returns items, a scroll
 * listener increments the shared apiPage counter and calls loadMoreApi for each later page. An
 * empty page removes that listener, which ends paging.
 */
package com.syveria.media.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import com.syveria.android.sdk.R
import com.syveria.android.sdk.api.MovieApiManager
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.responses.VideoListResponse
import com.syveria.android.sdk.utils.GridSpacingItemDecoration
import com.syveria.android.sdk.views.EmptyStateView
import com.syveria.media.databinding.MovieListActivityBinding
import com.syveria.media.ui.adapter.MovieGridListAdapter
import java.io.Serializable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.appcompat.app.AppCompatActivity

class MovieListActivity : AppCompatActivity() {

    companion object{
        /**
         * A null id stays null through the cast, since a boxed Int is Serializable; onCreate then
         * reads it back with getInt, which gives 0 when the value is missing.
         */
        fun openCategoryMediaListActivity(context: Context?, categoryId:Int?, title:String?){
            val intent = Intent(context, MovieListActivity::class.java)
            intent.putExtra("extraVideoCategoryID", categoryId as? Serializable)
            intent.putExtra("extraCategoryTitle", title)
            context?.startActivity(intent)
        }
    }

    private lateinit var binding: MovieListActivityBinding
    private var adapter: MovieGridListAdapter? = null

    /**
     * Up arrow behaves like the back button; the item is still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
       when (item.itemId) {
           android.R.id.home-> { onBackPressed() }
       }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MovieListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title =  intent.getStringExtra("extraCategoryTitle")
        adapter = MovieGridListAdapter()
        binding.recyclerView.setLayoutManager(GridLayoutManager(this, 3))
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount = 3,
                spacing = resources.getDimension(R.dimen.dimen4dp).toInt(),
                includeEdge = true,
                viewTypeDivider = 0,
                includeSingle = false,
            )
        )

        intent.extras?.apply {
            // getInt returns 0 if the extra is missing or null, so the request then goes out for
            // category 0.
            val categoryID = getInt("extraVideoCategoryID")

            // A local function, so that the error view's retry can call it again with the same
            // categoryID.
            fun loadApi() {
                binding.recyclerView.showProgress()
                MovieApiManager().ottCategoryMediaList(
                    "ott",
                    categoryID,
                    apiPage,
                    50,
                    object : Callback<VideoListResponse> {
                        override fun onResponse(
                            call: Call<VideoListResponse>,
                            response: Response<VideoListResponse>
                        ) {
                            // A missing body or null data counts as an empty page.
                            val medias = response.body()?.data?.toMutableList() ?: emptyList()
                            adapter?.addAll(medias)
                            binding.recyclerView.showRecycler()
                            // An empty first page means there is nothing to page through, so no
                            // listener is attached.
                            if (medias.isEmpty()) binding.recyclerView.removeMoreListener()
                            else{
                                // Guards against attaching a second listener if this callback runs
                                // while apiPage is above 1; the listener fires when the list is
                                // within 10 items of its end.
                                if (apiPage == 1) {
                                    // Fetch the next page when the list is scrolled near its end
                                    binding.recyclerView.setupMoreListener({ _, _, _ ->
                                        apiPage++
                                        loadMoreApi()
                                    }, 10)
                                }
                            }
                        }

                        override fun onFailure(call: Call<VideoListResponse>, t: Throwable) {
                            (binding.recyclerView.emptyView as? EmptyStateView)?.error(ApiError(t)) { loadApi() }
                            binding.recyclerView.showRecycler()
                        }
                    })
            }

            loadApi()
        }

    }

    /**
     * Loads the page already chosen by the scroll listener, which increments apiPage before
     * calling here; the category id is read again from the intent.
     */
    private fun loadMoreApi() {
        MovieApiManager().ottCategoryMediaList(
            "ott",
            intent.extras?.getInt("extraVideoCategoryID"),
            apiPage,
            50,
            object : Callback<VideoListResponse> {
                override fun onResponse(
                    call: Call<VideoListResponse>,
                    response: Response<VideoListResponse>
                ) {
                    val medias = response.body()?.data?.toMutableList() ?: emptyList()
                    adapter?.addAll(medias)
                    binding.recyclerView.hideMoreProgress()
                    // An empty page means the end of the category, so the scroll listener is
                    // removed.
                    if (medias.isEmpty()) binding.recyclerView.removeMoreListener()
                }

                // The failed page is asked again by the next scroll to the end.
                override fun onFailure(call: Call<VideoListResponse>, t: Throwable) {
                    apiPage--
                    binding.recyclerView.hideMoreProgress()
                    // Clears the loading flag so that a later scroll to the end can fire the
                    // listener again.
                    binding.recyclerView.setLoadingMore(false)
                }
            })
    }

    /**
     * The page counter shared by both loads. It starts at 1, is incremented before each later page
     * and is decremented on failure. For example, after page 1 a scroll sets it to 2; if that
     * request fails it returns to 1, and the next scroll sets it to 2 again.
     */
    private var apiPage = 1

}
