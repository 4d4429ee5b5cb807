/*
 * Runs the main screen. On creation it either checks a stored session with the server or shows a
 * login fragment that reports back to this activity. Both paths lead to authenticated(), which
 * shows the dashboard fragment and starts an MQTT connection. A receiver, registered from onStart
 * until onDestroy, decodes incoming messages as UTF-8 text and hands them to MQTTHandler. Toolbar
 * items stay hidden until toggleToolbarMenu enables them and forces the menu to be rebuilt.
 */
package com.syveria.media

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.syveria.android.sdk.appConfig
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.api.requests.RefreshAccessRequest
import com.syveria.android.sdk.api.responses.AuthResponse
import com.syveria.android.sdk.base.SyveRiaInstallation
import com.syveria.android.sdk.listeners.AuthListener
import com.syveria.android.sdk.modules.repository.SyveriaAuthImplementation
import com.syveria.android.sdk.services.MQTTServiceCommand
import com.syveria.android.sdk.services.MQTTServiceReceiver
import com.syveria.media.auth.LoginFragment
import com.syveria.media.base.AppCoreActivity
import com.syveria.media.databinding.DashboardActivityBinding
import com.syveria.media.ui.activity.MediaLibrarySearchActivity
import com.syveria.media.ui.fragment.DashboardFragment
import com.syveria.media.ui.utils.MQTTHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DashboardActivity : AppCoreActivity(), AuthListener {

  /**
   * These visibility flags are read in onCreateOptionsMenu; both start false, so the search and
   * guide items stay hidden until toggleToolbarMenu sets them.
   */
  private var enableSearch: Boolean = false
  private var enableChannelEpgGuide: Boolean = false

  private val authImplementation by inject<SyveriaAuthImplementation>()

  private lateinit var binding: DashboardActivityBinding

  /**
   * Null until authentication succeeds; later authenticated() calls reuse this instance, and the
   * guide menu action reaches it through this field.
   */
  private var dashboardFragment: DashboardFragment? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = DashboardActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)

    setSupportActionBar(binding.toolbar)
    supportActionBar?.setDisplayShowTitleEnabled(false)

    setDashboardTitle(getString(R.string.title_dashboard))

    if (authImplementation.isAuthorised()) {
      validateAuthorised() // do validation of token with server
    } else {
      // This activity is set as the login fragment's listener before the fragment is attached, so
      // a successful login arrives at authenticated().
      LoginFragment().apply { this.authListener = this@DashboardActivity }
        .run {
          supportFragmentManager.beginTransaction()
            .replace(R.id.dashboardContainer, this)
            .commit()
        }
    }
  }

  fun setDashboardTitle(title: String) {
    binding.toolbarTitle.setText(title)
  }

  fun validateAuthorised() {
    val secureTVID: String = SyveRiaInstallation.getSecureTVID(this)
    val refreshAccessRequest = RefreshAccessRequest(secureTVID, "", "", "")

    // The progress view stays up until a callback runs; onResponse hides it first, while onFailure
    // replaces it with an error view.
    binding.stateView.showProgress()
    SyveriaApiManager()
      .refreshAccessToken(refreshAccessRequest, object : Callback<AuthResponse> {
        override fun onResponse(
          call: Call<AuthResponse>,
          response: Response<AuthResponse>
        ) {
          binding.stateView.hideProgress()
          if (response.isSuccessful) {
            response.body()?.let {
              authImplementation.setAuth(it)
              authenticated()
            }

          } else {
            // A missing error body falls back to a default ApiError, so the status-code check
            // below always has an error to inspect.
            val error =
              response.errorBody()?.string()?.toApiError() ?: ApiError()
            // An unauthorised response ends the session through doLogOut; any other failed
            // response stays on this screen as an error state.
            if (error.isUnauthorised(response.code())) {
              doLogOut(getString(R.string.error_session_unauthorised))
            } else {
              binding.stateView.error(error)
            }
          }
        }

        override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
          Timber.v("onFailure")
          // The retry action calls validateAuthorised again, which sends a new refresh request and
          // shows progress again.
          binding.stateView.error(ApiError(t)) { validateAuthorised() }
        }
      })
  }

  private val receiver: MQTTServiceReceiver = object : MQTTServiceReceiver() {
    override fun onConnectionStatus(context: Context?, connected: Boolean) {}

    override fun onMessageArrived(context: Context?, topic: String?, message: ByteArray?) {
      super.onMessageArrived(context, topic, message)
      // The payload is logged with its topic as the tag, then the same UTF-8 text goes to the
      // handler; a null message reaches it as null.
      Timber.tag(topic).v(message?.toString(Charsets.UTF_8))
      MQTTHandler().onMessageReceived(this@DashboardActivity, message?.toString(Charsets.UTF_8))
    }
  }

  override fun onStart() {
    super.onStart()
    // register receiver, once: onStart runs again after each onStop, and only onDestroy unregisters it
    receiver.unregister(context = this@DashboardActivity)
    receiver.register(
      context = this@DashboardActivity
    )
  }

  override fun onDestroy() {
    super.onDestroy()
    // unregister receiver
    receiver.unregister(
      context = this@DashboardActivity)
  }

  override fun authenticated() {
    if (dashboardFragment == null)
      dashboardFragment = DashboardFragment()

    dashboardFragment?.let {
      supportFragmentManager.beginTransaction()
        .replace(R.id.dashboardContainer, it)
        .commit()
    }

    // Reading the installation ID and the app config runs on the IO dispatcher; nothing connects
    // when the config has no MQTT section.
    lifecycleScope.launch(Dispatchers.IO) {
      val secureTVID = SyveRiaInstallation.getSecureTVID(this@DashboardActivity)

      appConfig()?.mqttConfiguration?.let { mqtt ->
        MQTTServiceCommand.connectAndSubscribe(this@DashboardActivity,
          "tcp://${mqtt.host}:${mqtt.port}",
          secureTVID,
          mqtt.username,
          mqtt.password,
          0,
          true,
          *arrayOf("androidbox", "/emmg/ads")
        )
      }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.dashboard, menu)
    menu?.findItem(R.id.menuSearch)?.isVisible = enableSearch
    menu?.findItem(R.id.channelEpgGuideAction)?.isVisible = enableChannelEpgGuide
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.menuSearch) {
      startActivity(Intent(this, MediaLibrarySearchActivity::class.java))
    } else if (item.itemId == R.id.channelEpgGuideAction) {
      dashboardFragment?.toggleChannelListFragment()
    }
    // Both handled items still return the superclass result rather than true.
    return super.onOptionsItemSelected(item)
  }

  fun toggleToolbarMenu(menuItem: Int, enable: Boolean) {
    if (menuItem == R.id.menuSearch)
      enableSearch = enable
    if (menuItem == R.id.channelEpgGuideAction)
      enableChannelEpgGuide = enable
    // This makes onCreateOptionsMenu run again, which is where the changed flag takes effect.
    invalidateOptionsMenu()
  }

}
