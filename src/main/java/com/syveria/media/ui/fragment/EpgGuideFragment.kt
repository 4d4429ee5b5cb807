/*
 * Downloads the channel EPG guide from the API and shows it in a guide view, with a state view for
 * progress and errors. fetchChannelEpg shows progress and sends the request asynchronously. On
 * success, the returned channels are wrapped in EpgAdapter, which the guide view reads channels
 * and programs through, and the view is redrawn. A failed request shows an error whose retry runs
 * fetchChannelEpg again, and an unauthorised response ends the session. Tapping a channel starts
 * it, while tapping a program starts its channel only when that program is airing now.
 */
package com.syveria.media.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.EpgChannelProgram
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.api.responses.ChannelEpgGuideList
import com.syveria.media.R
import com.syveria.media.base.doLogout
import com.syveria.media.databinding.ChannelEpgGuideFragmentBinding
import com.syveria.media.ui.activity.ChannelPlayerActivity
import com.syveria.media.views.epgGuide.EPGClickListener
import com.syveria.media.views.epgGuide.EPGData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EpgGuideFragment : Fragment() {
    private var _binding: ChannelEpgGuideFragmentBinding? = null

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ChannelEpgGuideFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On every view, also one recreated with saved state, which starts without a guide.
        fetchChannelEpg()
        binding?.epgView?.setEPGClickListener(object : EPGClickListener {
            override fun onChannelClicked(channelPosition: Int, epgChannel: EpgChannel?) {
                ChannelPlayerActivity.startChannel(context, epgChannel, false)
            }
            override fun onEventClicked(channelPosition: Int, programPosition: Int, epgEvent: EpgChannelProgram) {
                // Past and future programs are ignored here. Only the one airing now opens its
                // channel.
                if(epgEvent.isCurrent())
                    ChannelPlayerActivity.startChannelByID(context, epgEvent.channelId, false)
            }
            override fun onResetButtonClicked() {
                binding?.epgView?.recalculateAndRedraw(true)
            }
        })
    }

    /**
     * This nullable getter lets the network callbacks that arrive after _binding is cleared do
     * nothing instead of throwing.
     */
    private val binding: ChannelEpgGuideFragmentBinding?
        get() {
            return _binding
        }

    private fun fetchChannelEpg() {
        // The state view is made visible again because a previous response may have set it to
        // GONE.
        _binding?.stateView?.visibility = View.VISIBLE
        binding?.stateView?.showProgress()
        SyveriaApiManager().ottChannelEpgGuide(object : Callback<ChannelEpgGuideList> {
            override fun onFailure(call: Call<ChannelEpgGuideList>, t: Throwable) {
                _binding?.stateView?.visibility = View.VISIBLE
                // The retry runs the whole fetch again, including showing the progress state.
                binding?.stateView?.error(ApiError(t)) { fetchChannelEpg() }
            }

            override fun onResponse(call: Call<ChannelEpgGuideList>, response: Response<ChannelEpgGuideList>) {
                // The state view is hidden for any response, even an error. A successful response
                // with a null body or null data changes nothing on the guide.
                _binding?.stateView?.visibility = View.GONE
                if (response.isSuccessful) {
                    response.body()?.data?.let {
                        val adapter = EpgAdapter(it)
                        binding?.epgView?.setEPGData(adapter)
                        binding?.epgView?.recalculateAndRedraw(false)
                    }
                } else {
                    // The error body is read as an ApiError, one with no message when the body is
                    // empty or not JSON. When it reports the status code as unauthorised, the
                    // session is ended instead of showing the error.
                    val error = response.errorBody()?.string()?.toApiError() ?: ApiError()
                    if(error.isUnauthorised(response.code())) {
                        doLogout(getString(R.string.error_session_unauthorised))
                    } else {
                        binding?.stateView?.error(error)
                    }
                }
            }
        })
    }

    /**
     * Positions index straight into the channel list from the API, with no bounds checks. An
     * out-of-range position throws IndexOutOfBoundsException.
     */
    class EpgAdapter(private val channels: List<EpgChannel>) : EPGData {
        override fun getChannel(position: Int): EpgChannel {
            return channels[position]
        }

        override fun getEvents(channelPosition: Int): List<EpgChannelProgram> {
            // Null program entries are dropped, and a missing programs list gives an empty list.
            // For example, [p1, null, p2] becomes [p1, p2].
            return channels[channelPosition].programs?.filterNotNull() ?: listOf()
        }

        override fun getEvent(channelPosition: Int, programPosition: Int): EpgChannelProgram? {
            // This indexes the unfiltered programs list, so null entries count toward positions
            // and can be returned. A null programs list returns null.
            return channels[channelPosition].programs?.get(programPosition)
        }

        override fun getChannelCount(): Int {
            return channels.size
        }

        override fun hasData(): Boolean {
            // An empty channel list reports no data, even though the guide view has been given the
            // adapter.
            return channels.isNotEmpty()
        }
    }
}
