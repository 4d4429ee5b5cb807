/*
 * Shows a login form that checks the STB ID and mobile number and, outside production builds, also
 * saves a server address. The submit button runs processAuth, which validates the input and swaps
 * the button for a spinner, then doLogin sends a LoginDataRequest with a device description. When
 * the response carries a true status, the default Realm is emptied, the auth response is stored,
 * and authListener is notified. Both authListener and sessionError are set by the host from
 * outside, and only sessionError's value at view creation is shown.
 */
package com.syveria.media.auth

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.google.android.gms.common.util.DeviceProperties
import com.google.gson.JsonObject
import com.syveria.android.sdk.isProduction
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.api.requests.LoginDataRequest
import com.syveria.android.sdk.api.responses.AuthResponse
import com.syveria.android.sdk.base.SyveRiaInstallation
import com.syveria.android.sdk.extentions.hideKeyboard
import com.syveria.android.sdk.listeners.AuthListener
import com.syveria.android.sdk.modules.repository.SyveriaAuthImplementation
import com.syveria.android.sdk.utils.DeviceInfo
import com.syveria.media.R
import com.syveria.media.databinding.AuthLoginFragmentBinding
import com.syveria.media.ui.fragment.AppFragment
import io.realm.Realm
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginFragment : AppFragment() {

    private var _binding: AuthLoginFragmentBinding? = null
    private val authImplementation: SyveriaAuthImplementation by inject()
    /**
     * Non-null view of the binding; reading it before onCreateView has set _binding throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Called only after a successful login, once the Realm wipe has committed and the auth has
     * been stored.
     */
    var authListener: AuthListener? = null
    /**
     * Read once in onViewCreated, so a message set after the view exists is not shown until the
     * view is recreated.
     */
    var sessionError: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AuthLoginFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewLogin.visibility = View.VISIBLE

        // Non-production builds show the server address field, prefilled from the same prefs key
        // processAuth writes, or left empty if the key is unset.
        if (isProduction()) binding.viewServerAddressBox.visibility = View.GONE
        else
            binding.inputServerAddress.setText(
                com.syveria.android.sdk.prefs.Prefs.getString(
                    "syveria_server_address",
                    ""
                )
            )

        errorView(sessionError)

        binding.btnSubmit.setOnClickListener { processAuth() }

        binding.btnSignup.setOnClickListener {
            findNavController().navigate(R.id.action_navigation_login_to_navigation_signup)
        }

        binding.textForgotPassword.setOnClickListener {
            findNavController().navigate(R.id.action_navigation_login_to_navigation_forgot_password)
        }
    }

    override fun onResume() {
        super.onResume()

        title(getString(R.string.app_name))
        showHomeBackButton(false)
    }

    private fun dismissErrorView() {
        binding.textSessionError.visibility = View.GONE
    }

    private fun errorView(message: String?) {
        message?.let {
            binding.textSessionError.visibility = View.VISIBLE
            binding.textSessionError.setText(it)
        } ?: run {
            binding.textSessionError.visibility = View.GONE
        }
    }

    private fun processAuth() {
        activity.hideKeyboard(false)

        if (!isProduction()) {
            // Patterns.WEB_URL must match the whole untrimmed text, but the saved value is
            // trimmed.
            if (!Patterns.WEB_URL.matcher(binding.inputServerAddress.text.toString()).matches()) {
                error("Enter valid server address.")
                return
            }

            val serverAddress = binding.inputServerAddress.text.toString()
            com.syveria.android.sdk.prefs.Prefs.putString(
                "syveria_server_address",
                serverAddress.trim()
            )
        }

        // Strips every leading and trailing character at or below a space, including tabs and
        // newlines, so "  1234\t" becomes "1234".
        val stbId = binding.inputSTB.text.toString().trim { it <= ' ' }
        val mobileNumber = binding.inputMobileNumber.text.toString().trim { it <= ' ' }

        // The STB ID is checked before the mobile number, so when both are blank only the STB
        // message appears.
        if (stbId == "") {
            error("STB-ID is required.")
            return
        }

        if (mobileNumber == "") {
            error("Mobile number is required.")
            return
        }

        dismissErrorView()

        // Hiding the submit button while the request runs blocks a second submit; the failure
        // paths below make it visible again.
        binding.loading.visibility = View.VISIBLE
        binding.btnSubmit.visibility = View.GONE
        binding.textSessionError.visibility = View.GONE

        doLogin()
    }

    private fun doLogin() {
        // The fields are read again here rather than passed in from processAuth, so both methods
        // must trim the same way.
        val stbId = binding.inputSTB.text.toString().trim { it <= ' ' }
        val mobileNumber = binding.inputMobileNumber.text.toString().trim { it <= ' ' }

        // The SyveRia ID is sent here and again as "uuid" inside deviceInfo().
        val loginData = LoginDataRequest(
            SyveRiaInstallation.getSecureTVID(context),
            stbId,
            mobileNumber,
            deviceInfo(),
            "OTT",
            "",
            "",
            ""
        )
        // onResponse receives every HTTP reply, including 4xx and 5xx; onFailure is called only
        // when no reply arrives, such as on a network error.
        SyveriaApiManager().login(loginData, object : Callback<AuthResponse> {
            override fun onResponse(call: Call<AuthResponse>, response: Response<AuthResponse>) {
                binding.loading.visibility = View.GONE

                if (response.isSuccessful) {
                    response.body()?.let {
                        // The session is saved only for a 2xx reply whose body is non-null and has
                        // a true status; every other case falls through to the error display.
                        if (it.status) {
                            val realm = Realm.getDefaultInstance()
                            // Clear stored data before saving the new session
                            realm.executeTransactionAsync(
                                {
                                    // Deletes every object in the default Realm, not just earlier
                                    // sessions, before the new auth is saved.
                                    it.deleteAll()
                                },
                                {
                                    // The instance opened above is closed in both the success and
                                    // the error callback, so it is released whichever way the
                                    // transaction ends.
                                    realm.close()
                                    response.body()?.let { response ->
                                        authImplementation.setAuth(response)
                                        authListener?.authenticated()
                                    }
                                },
                                {
                                    realm.close()
                                }
                            )

                            // Skips the error display below; the submit button stays hidden while
                            // the async transaction finishes.
                            return
                        }
                    }
                }

                binding.btnSubmit.visibility = View.VISIBLE
                // A 2xx reply with a false status has no error body, so error is null and
                // errorView hides the message instead of showing one.
                val error = response.errorBody()?.string()?.toApiError()
                errorView(error?.message)
            }

            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                binding.loading.visibility = View.GONE
                binding.btnSubmit.visibility = View.VISIBLE
                errorView("Network connection failed. Please check your network connection and Try again.")
            }
        })
    }


    /**
     * The device type is "Phone" unless DeviceProperties reports a tablet; the other fields come
     * straight from DeviceInfo and SyveRiaInstallation.
     */
    private fun deviceInfo(): JsonObject {
        val jsonObject = JsonObject()
        val device = DeviceInfo()

        var deviceType = "Phone"
        if (DeviceProperties.isTablet(resources)) deviceType = "Tablet"

        jsonObject.addProperty("device", deviceType)
        jsonObject.addProperty("platform", "Android")
        jsonObject.addProperty("model", device.getDeviceModel())
        jsonObject.addProperty("model_localized", device.getDeviceProductModel())
        jsonObject.addProperty("device_id", device.getDeviceId(context))
        jsonObject.addProperty("device_name", device.getDevice())
        jsonObject.addProperty("system_version", device.getDeviceOS())
        jsonObject.addProperty("system_name", device.getDeviceSDK())
        jsonObject.addProperty("uuid", SyveRiaInstallation.getSecureTVID(context))

        return jsonObject
    }
}
