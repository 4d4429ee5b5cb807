/*
 * Collects a sign-up form, checks it locally, then sends it with a device description to the
 * sign-up API. On success it clears the local Realm store, saves the returned auth data and opens
 * the dashboard as a fresh task. The submit click runs processAuth, which calls doSignUp only
 * after every check passes. doSignUp's Retrofit callbacks then either finish through
 * redirectOnSuccess or bring back the submit button and show a message in the session error text.
 * Form values are read twice, once for checking and again when building the request, with the same
 * trimming each time.
 */
package com.syveria.media.auth

import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.common.util.DeviceProperties
import com.google.gson.JsonObject
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.api.requests.SingUpDataRequest
import com.syveria.android.sdk.api.responses.AuthResponse
import com.syveria.android.sdk.base.SyveRiaInstallation
import com.syveria.android.sdk.extentions.hideKeyboard
import com.syveria.android.sdk.modules.repository.SyveriaAuthImplementation
import com.syveria.android.sdk.utils.DeviceInfo
import com.syveria.media.DashboardActivity
import com.syveria.media.R
import com.syveria.media.databinding.AuthSignUpFragmentBinding
import com.syveria.media.ui.fragment.AppFragment
import io.realm.Realm
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthSignUpFragment : AppFragment() {

    /**
     * Holds the view binding from onCreateView; binding unwraps it with !!, so any view access
     * before inflation throws.
     */
    private var _binding: AuthSignUpFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Supplied by Koin on first use, and used only to store the auth response after a successful
     * sign-up.
     */
    private val authImplementation: SyveriaAuthImplementation by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AuthSignUpFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSubmit.setOnClickListener { processAuth() }
    }

    override fun onResume() {
        super.onResume()
        // Title and back button are set on every resume, so they are restored when returning to
        // this screen.
        title(getString(R.string.signup_title))
        showHomeBackButton(true)
    }

    /**
     * view dismiss
     */
    private fun dismissErrorView() {
        binding.textSessionError.visibility = View.GONE
    }


    /**
     * Error view
     */
    private fun errorView(message: String?) {
        // A null message hides the text rather than showing an empty view; doSignUp passes null
        // when no message could be read from the error response.
        if (message == null) {
            binding.textSessionError.visibility = View.GONE
        } else {
            binding.textSessionError.visibility = View.VISIBLE
            binding.textSessionError.text = message
        }
    }

    /**
     * Validates the form and starts the sign up
     */
    private fun processAuth() {
        requireActivity().hideKeyboard(false)

        // Trimming drops leading and trailing characters at or below the space character, control
        // characters included, so a field of only spaces counts as empty.
        val name = binding.inputName.text.toString().trim { it <= ' ' }
        val mobileNo = binding.inputMobileNo.text.toString().trim { it <= ' ' }
        val email = binding.inputEmail.text.toString().trim { it <= ' ' }
        val password = binding.inputPassword.text.toString().trim { it <= ' ' }
        val confirmPassword = binding.inputConfirmPassword.text.toString().trim { it <= ' ' }

        when {
            name == "" -> {
                error("Name is required.")
                return
            }
            mobileNo == "" -> {
                error("Mobile number is required.")
                return
            }
            // The length check runs on trimmed text, so inner spaces count: "98765 43210" is 11
            // characters and fails, while "9876543210" passes; no digit check is made.
            mobileNo.length != 10 -> {
                error("Mobile number is invalid.")
                return
            }
            email == "" -> {
                error("Email address is required.")
                return
            }
            password == "" -> {
                error("Password is required.")
                return
            }
            confirmPassword == "" -> {
                error("Confirm password is required.")
                return
            }
            // The comparison is exact and case-sensitive after trimming, so "Secret " matches
            // "Secret" but "secret" does not.
            password != confirmPassword -> {
                error("Password & Confirm password must be same.")
                return
            }
            else -> {
                dismissErrorView()
                // Swapping the button for the loading view stops a second request while this one
                // is in flight; the failure paths bring the button back.
                binding.loading.visibility = View.VISIBLE
                binding.btnSubmit.visibility = View.GONE
                binding.textSessionError.visibility = View.GONE
                doSignUp()
            }
        }
    }

    private fun doSignUp() {
        // The voucher code is optional and is sent even when empty, and scope is fixed.
        val data =
            SingUpDataRequest(
                name = binding.inputName.text.toString().trim { it <= ' ' },
                mobile_no = binding.inputMobileNo.text.toString().trim { it <= ' ' },
                email = binding.inputEmail.text.toString().trim { it <= ' ' },
                password = binding.inputPassword.text.toString().trim { it <= ' ' },
                password_confirmation = binding.inputConfirmPassword.text.toString().trim { it <= ' ' },
                voucher_code = binding.inputVoucherCode.text.toString().trim { it <= ' ' },
                scope = "OTT",
                device = deviceInfo()
            )

        SyveriaApiManager().singUp(
            data,
            object : Callback<AuthResponse> {
                override fun onResponse(
                    call: Call<AuthResponse>, response: Response<AuthResponse>
                ) {
                    binding.loading.visibility = View.GONE
                    if (response.isSuccessful) {
                        // On success every local Realm object is deleted in a background
                        // transaction before setAuth is called, so nothing from an earlier session
                        // remains; the instance is closed in both the success and error callbacks.
                        val realm = Realm.getDefaultInstance()
                        realm.executeTransactionAsync({
                            it.deleteAll()
                        }, {
                            realm.close()
                            response.body()?.let { body ->
                                authImplementation.setAuth(body)
                            }
                            redirectOnSuccess()
                        }, { realm.close() })
                    } else {
                        binding.btnSubmit.visibility = View.VISIBLE
                        // The error body is read once as a string and parsed; if it is missing or
                        // has no message, null reaches errorView and the text is hidden.
                        val error = response.errorBody()?.string()?.toApiError()
                        errorView(error?.message)
                    }
                }

                override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                    binding.loading.visibility = View.GONE
                    binding.btnSubmit.visibility = View.VISIBLE
                    errorView(
                        "Network connection failed. Please check your network connection and Try again."
                    )
                }
            })
    }

    private fun redirectOnSuccess() {
        // NEW_TASK with CLEAR_TASK drops the current task, so back from the dashboard does not
        // return here; TaskStackBuilder also places any declared parent activities beneath it.
        val intent = Intent(context, DashboardActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        TaskStackBuilder.create(context).addNextIntentWithParentStack(intent)
            .startActivities()
    }

    private fun deviceInfo(): JsonObject {
        // Builds the device object sent with the request: "device" is "Tablet" or "Phone" from the
        // Play services tablet check on the current resources, and "platform" is always "Android".
        val properties = JsonObject()
        val device = DeviceInfo()
        properties.addProperty("device", when {
            DeviceProperties.isTablet(resources) -> {
                "Tablet"
            }
            else -> {
                "Phone"
            }
        })
        properties.addProperty("platform", "Android")
        properties.addProperty("model", device.getDeviceModel())
        properties.addProperty("model_localized", device.getDeviceProductModel())
        properties.addProperty("device_id", device.getDeviceId(context))
        properties.addProperty("device_name", device.getDevice())
        properties.addProperty("system_version", device.getDeviceOS())
        properties.addProperty("system_name", device.getDeviceSDK())
        properties.addProperty("uuid", SyveRiaInstallation.getSecureTVID(context))
        return properties
    }

}
