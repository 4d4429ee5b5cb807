/*
 * Collects a name, mobile number and email, checks them, and sends them to the account-edit
 * endpoint through SyveriaApiManager with a Retrofit callback. The submit button calls
 * processAuth, which validates the fields and swaps the button for a loading indicator. It then
 * calls doEditAccount, which builds the request. On success the callback shows the server's
 * message and closes the screen. On any other outcome it brings the button back and shows the
 * error text, so the user can submit again.
 */
package com.syveria.media.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.api.requests.EditAccountDataRequest
import com.syveria.android.sdk.api.responses.ApiResponse
import com.syveria.android.sdk.extentions.hideKeyboard
import com.syveria.media.R
import com.syveria.media.base.AppCoreActivity
import com.syveria.media.databinding.ActivityEditAccountBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditAccountActivity: AppCoreActivity() {

    private lateinit var binding: ActivityEditAccountBinding

    companion object {
        /**
         * With a null context the intent is built but nothing starts, because startActivity is
         * called through a safe call.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, EditAccountActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating here must come before init, because init, the click handler and the network
        // callbacks all read the lateinit binding.
        binding = ActivityEditAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    fun init() {
        toolbarTitle(getString(R.string.edit_account_title))
        showBackNavigationButton(true)

        binding.btnSubmit.setOnClickListener {
            processAuth()
        }
    }

    private fun dismissErrorView() {
        binding.textSessionError.visibility = View.GONE
    }

    /**
     * A null message hides the error text instead of showing an empty line.
     */
    private fun errorView(message: String?) {
        if(message == null) {
            binding.textSessionError.visibility = View.GONE
        } else {
            binding.textSessionError.visibility = View.VISIBLE
            binding.textSessionError.setText(message)
        }
    }

    /**
     * The rules run in order and the first one that fails shows a snackbar and returns, leaving
     * the button visible. For example, " 98765 " trims to "98765", which passes the blank check
     * but fails the length check with "Mobile number is invalid.".
     */
    fun processAuth() {
        hideKeyboard(false)
        // The predicate trims every character whose code is at most that of a space, so tabs and
        // newlines are removed from both ends as well as spaces.
        val name = binding.inputName.text.toString().trim { it <= ' ' }
        val mobileNo = binding.inputMobileNo.text.toString().trim { it <= ' ' }
        val email = binding.inputEmail.text.toString().trim { it <= ' ' }

        if (name ==  "") {
            snakeBarError("Name is required.")
            return
        }

        if (mobileNo ==  "") {
            snakeBarError("Mobile number is required.")
            return
        }

        // Only the length of the trimmed text is compared, so exactly 10 characters passes this
        // step.
        if(mobileNo.length != 10) {
            snakeBarError("Mobile number is invalid.")
            return
        }

        if (email == "") {
            snakeBarError("Email address is required.")
            return
        }

        dismissErrorView()
        binding.loading.visibility = View.VISIBLE
        // Hiding the button while the request runs keeps a second submit from starting; every
        // error path shows it again.
        binding.btnSubmit.visibility = View.GONE
        doEditAccount()
    }

    /**
     * Reads and trims the inputs again the same way as processAuth, rather than taking them as
     * arguments.
     */
    fun doEditAccount() {
        val name = binding.inputName.text.toString().trim { it <= ' ' }
        val mobileNo = binding.inputMobileNo.text.toString().trim { it <= ' ' }
        val email = binding.inputEmail.text.toString().trim { it <= ' ' }

        // mobileNo and email follow the named name argument positionally, so they fill the
        // constructor's second and third parameters.
        val request = EditAccountDataRequest(
            name = name,
            mobileNo,
            email,
        )
        SyveriaApiManager().editAccount(
            request = request,
            object : retrofit2.Callback<ApiResponse> {
                override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                    // The loading indicator is hidden before branching, so it goes away on both
                    // success and error.
                    binding.loading.visibility = View.GONE
                    // On success the server's message is shown and the screen closes.
                    if(response.isSuccessful && (response.body()?.status == true)) {
                        Toast.makeText(this@EditAccountActivity, response.body()?.message, Toast.LENGTH_LONG).show()
                        finish()
                        return
                    } else {
                        binding.btnSubmit.visibility = View.VISIBLE
                        // A 2xx reply whose status is false has no error body; its own message is
                        // shown then.
                        val apiError = response.errorBody()?.string()?.toApiError()
                        // If neither an error body message nor a body message exists, the null
                        // reaches errorView and the error text stays hidden.
                        errorView(apiError?.message ?: response.body()?.message)
                    }
                }

                // Called when no HTTP response arrived at all; the button is restored so the user
                // can retry.
                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    binding.loading.visibility = View.GONE
                    binding.btnSubmit.visibility = View.VISIBLE
                    errorView("Network connection failed. Please check your network connection and Try again.")
                }
            }
        )
    }


}
