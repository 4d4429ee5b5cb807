/*
 * Screen that collects the current, new and confirmation passwords, checks them locally, and sends
 * them to the change-password API. processAuth validates the input and swaps the submit button for
 * a loading indicator before calling doChangePassword. doChangePassword reads the fields again and
 * posts the request. Its callback either shows the server's message and closes the screen, or
 * restores the button and shows an inline error. All of these steps go through the view binding
 * created in onCreate.
 */
package com.syveria.media.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.api.requests.ChangePasswordDataRequest
import com.syveria.android.sdk.api.responses.ApiResponse
import com.syveria.android.sdk.extentions.hideKeyboard
import com.syveria.media.R
import com.syveria.media.base.AppCoreActivity
import com.syveria.media.databinding.ActivityChangePasswordBinding

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivity : AppCoreActivity() {

    private lateinit var binding: ActivityChangePasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        toolbarTitle(getString(R.string.change_pass_title))
        // The up button is handled by the base class's onOptionsItemSelected, which calls
        // onBackPressed.
        showBackNavigationButton(true)
        binding.btnSubmit.setOnClickListener { processAuth() }
    }

    private fun dismissErrorView() {
        binding.textSessionError.visibility = View.GONE
    }

    private fun errorView(message: String?) {
        if (message == null) {
            binding.textSessionError.visibility = View.GONE
        } else {
            binding.textSessionError.visibility = View.VISIBLE
            binding.textSessionError.text = message
        }
    }

    fun processAuth() {
        hideKeyboard(false)
        // The trim removes leading and trailing characters at or below a space, including control
        // characters. For example, "  abc \n" becomes "abc", so an entry made only of spaces
        // counts as empty below.
        val current_password = binding.inputCurrentPassword.text.toString().trim { it <= ' ' }
        val new_password = binding.inputNewPassword.text.toString().trim { it <= ' ' }
        val confirm_password = binding.inputConfirmPassword.text.toString().trim { it <= ' ' }

        // The checks run in order. The first one that fails shows its snackbar and returns, so no
        // request is sent.
        if (current_password == "") {
            snakeBarError("Current password is required.")
            return
        }
        if (new_password == "") {
            snakeBarError("New password is required.")
            return
        }
        if (confirm_password == "") {
            snakeBarError("Confirm password is required.")
            return
        }

        // The comparison uses the trimmed values, so "pass " and "pass" count as equal.
        if (new_password != confirm_password) {
            snakeBarError("New password & Confirm password must be same.")
            return
        }

        // Any earlier error is cleared, and hiding the button stops a second submit while the
        // request is in flight.
        dismissErrorView()
        binding.loading.visibility = View.VISIBLE
        binding.btnSubmit.visibility = View.GONE

        doChangePassword()
    }

    fun doChangePassword() {
        // The fields are read again with the same trimming. The loading and button states are only
        // set when the call comes through processAuth.
        val current_password = binding.inputCurrentPassword.text.toString().trim { it <= ' ' }
        val new_password = binding.inputNewPassword.text.toString().trim { it <= ' ' }
        val confirm_password = binding.inputConfirmPassword.text.toString().trim { it <= ' ' }

        val request = ChangePasswordDataRequest(
            current_password,
            new_password,
            confirm_password
        )
        // Retrofit delivers these callbacks on the main thread on Android, so the views are
        // updated directly.
        SyveriaApiManager().changePassword(request, object : Callback<ApiResponse> {
            override fun onResponse(
                call: Call<ApiResponse>,
                response: Response<ApiResponse>
            ) {
                binding.loading.visibility = View.GONE
                if (response.isSuccessful) {
                    val res = response.body()
                    // On success the server's message is shown and the screen closes.
                    if (res?.status == true) {
                        Toast.makeText(this@ChangePasswordActivity, res.message, Toast.LENGTH_LONG).show()
                        finish()
                        return
                    }
                }
                // This point is reached for non-2xx replies and for 2xx replies whose status is
                // not true, so the user can submit again.
                binding.btnSubmit.visibility = View.VISIBLE
                // The refusal's message comes from the error body, or from the body of a 2xx reply
                // whose status is false; with neither, null hides the error text.
                errorView(response.errorBody()?.string()?.toApiError()?.message ?: response.body()?.message)
            }

            // A transport or conversion failure restores the button so the user can retry, and
            // shows a fixed network message.
            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                binding.loading.visibility = View.GONE
                binding.btnSubmit.visibility = View.VISIBLE
                errorView("Network connection failed. Please check your network connection and Try again.")
            }
        })
    }

    companion object {
        /**
         * A null context skips the start, because the call uses a safe call.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, ChangePasswordActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
