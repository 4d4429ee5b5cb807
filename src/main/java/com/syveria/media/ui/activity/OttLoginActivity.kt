/*
 * Decides at start-up whether to open the dashboard, log in with credentials passed by a caller,
 * or show the login screen. isAuthorised picks the route from the intent's "mode" extra and from
 * the stored access token. In authOrFail mode, an existing session is kept only if it belongs to
 * the given id and mobile. Otherwise the stored token and user are removed and a login runs behind
 * a progress overlay. Interactive login is handled by the nav host's LoginFragment, which reports
 * back through this activity's AuthListener methods.
 */
package com.syveria.media.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.syveria.android.sdk.authAccount
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.listeners.AuthListener
import com.syveria.android.sdk.modules.repository.SyveriaAuthImplementation
import com.syveria.android.sdk.prefs.Prefs
import com.syveria.media.DashboardActivity
import com.syveria.media.R
import com.syveria.media.auth.LoginFragment
import com.syveria.media.base.AppCoreActivity
import com.syveria.media.databinding.AuthWelcomeBinding
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getDefaultScope

class OttLoginActivity : AppCoreActivity(), AuthListener {
    companion object {
        /**
         * Starts the activity in authOrFail mode, which requires both values to be present and
         * non-empty.
         */
        fun authOrFail(context: Context?, auth_id: String?, auth_mobile: String?) {
            val intent = Intent(context, OttLoginActivity::class.java)
            intent.putExtra("auth_id", auth_id)
            intent.putExtra("auth_mobile", auth_mobile)
            intent.putExtra("mode", "authOrFail")
            context?.startActivity(intent)
        }
    }

    private lateinit var binding: AuthWelcomeBinding

    /**
     * Resolved from the Koin default scope on the first login attempt, not during construction.
     */
    private val authImplementation: SyveriaAuthImplementation by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getDefaultScope().get<SyveriaAuthImplementation>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AuthWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isAuthorised()
    }

    private fun isAuthorised() {
        // A missing key or a null or empty value makes onCreate throw.
        if (intent.hasExtra("mode") && intent.extras?.getString("mode") == "authOrFail") {
            if (!(intent.hasExtra("auth_id") && intent.hasExtra("auth_mobile"))) {
                throw UnsupportedOperationException("auth_id and auth_mobile can't be null or empty.")
            }
            val authId = intent.extras?.getString("auth_id", "") ?: ""
            val authMobile = intent.extras?.getString("auth_mobile", "") ?: ""
            if (authId.isEmpty()) throw UnsupportedOperationException("auth_id can't be null or empty.")
            if (authMobile.isEmpty()) throw UnsupportedOperationException("auth_mobile can't be null or empty.")

            // The session is reused only when a token exists and the stored account matches both
            // the id and the mobile. For example, the same username with a different mobile clears
            // the session and forces a fresh login.
            if (Prefs.contains("syveria_authAccessToken") && authId == authAccount()?.username && authMobile == authAccount()?.mobile_no) {
                dashboardRedirect()
                return
            }
            Prefs.remove("syveria_authAccessToken")
            Prefs.remove("syveria_authUser")
            authOrFail(authId, authMobile)
        } else if (Prefs.contains("syveria_authAccessToken")) {
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        } else {
            showLoginUI()
        }
    }

    private fun showLoginUI() {
        // The nav host's move to its start destination is still pending during onCreate, so it is run
        // first; the LoginFragment then gets the listener and the session message before its view.
        val fragment =
            supportFragmentManager.findFragmentById(binding.navHostFragment.id)?.childFragmentManager?.apply { executePendingTransactions() }?.primaryNavigationFragment
        // Nothing is wired if the current destination is not the LoginFragment.
        if (fragment is LoginFragment) {
            fragment.authListener = this
            fragment.sessionError = intent.getStringExtra("sessionError")
        }
    }

    /**
     * Navigates through the nav host's controller using the login-to-signup action, so it expects
     * the login destination to be current.
     */
    fun showSignupUI() {
        val fragment = supportFragmentManager.findFragmentById(binding.navHostFragment.id)
        fragment?.apply {
            fragment.findNavController()
                .navigate(R.id.action_navigation_login_to_navigation_signup)
        }
    }

    /**
     * The overlay blocks the screen while the login runs. On failure the progress is hidden and
     * the error view's retry repeats the login with the same credentials.
     */
    private fun authOrFail(authId: String, authMobile: String) {
        binding.stateView.showOverlay()
        binding.stateView.showProgress()
        authImplementation.login(this, authId, authMobile, object : AuthListener {
            override fun authenticationFailed(apiError: ApiError?) {
                    binding.stateView.apply { hideProgress(); error(apiError) {authOrFail(authId, authMobile) } }
            }

            override fun authenticated() {
                dashboardRedirect()
            }
        })
    }

    /**
     * Called by the LoginFragment after a successful interactive login.
     */
    override fun authenticated() {
        dashboardRedirect()
    }

    override fun authenticationFailed(apiError: ApiError?) {
        super.authenticationFailed(apiError)
    }

    private fun dashboardRedirect() {
        startActivity(Intent(this, DashboardActivity::class.java))
        // Finishing removes this screen from the back stack, so back from the dashboard does not
        // return to login.
        finish()
    }

}
