/*
 * Stores and manages the SDK's login session in Prefs: the access token, plus the signed-in user
 * and app config saved as Gson JSON. login and refreshAccessToken send requests through a new
 * SyveriaApiManager and, on success, pass the response to setAuth, which saves whichever of the
 * three parts are present. login first wipes the default Realm and saves the session only after
 * that commits. isAuthorised and the getters read back what setAuth wrote, while logOut and a
 * rejected refresh remove it.
 */
package com.syveria.android.sdk.modules.repository

import android.content.Context
import com.google.android.gms.common.util.DeviceProperties
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.AppConfig
import com.syveria.android.sdk.api.model.AuthUser
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.api.requests.LoginDataRequest
import com.syveria.android.sdk.api.requests.RefreshAccessRequest
import com.syveria.android.sdk.api.responses.AuthResponse
import com.syveria.android.sdk.listeners.AuthListener
import com.syveria.android.sdk.prefs.Prefs
import com.syveria.android.sdk.utils.DeviceInfo
import io.realm.Realm
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class SyveriaAuthRepository: SyveriaAuthImplementation {

    /**
     * True only when the token key exists and its value is non-empty, so a token stored as empty
     * counts as signed out.
     */
    override fun isAuthorised(): Boolean {
        val authAccessToken = Prefs.getString("syveria_authAccessToken", "")
        return if (Prefs.contains("syveria_authAccessToken"))
            authAccessToken.isNotEmpty()
        else
            false
    }

    /**
     * Clears the token and user but keeps syveria_appConfig, unlike a rejected refresh, which
     * clears all three.
     */
    override fun logOut() {
        Prefs.remove("syveria_authAccessToken")
        Prefs.remove("syveria_authUser")
    }

    /**
     * Each part is written only if non-null, so a response without a token keeps the previous
     * token.
     */
    override fun setAuth(authResponse: AuthResponse) {
        authResponse.accessToken?.let { token ->
            Prefs.putString("syveria_authAccessToken", token)
        }
        authResponse.auth?.let { auth ->
            auth.authenticatedOmsUrl = Prefs.getString("syveria_server_address", "")
            authUser = auth
        }
        authResponse.appConfig?.let { config ->
            setAppConfig(config)
        }
    }

    override fun setAppConfig(config: AppConfig) {
        Prefs.putString("syveria_appConfig", Gson().toJson(config))
    }

    override var authUser: AuthUser?
        set(authUser) {
            Prefs.putString("syveria_authUser", Gson().toJson(authUser))
        }
        get() {
            // With nothing stored this is an empty string, and Gson returns null for empty input,
            // so the getter returns null.
            val json = Prefs.getString("syveria_authUser", "")
            return Gson().fromJson(json, AuthUser::class.java)
        }

    override val authConfig: AppConfig?
        get() {
            // As with authUser, this is null until setAppConfig has run.
            val json = Prefs.getString("syveria_appConfig", "")
            return Gson().fromJson(json, AppConfig::class.java)
        }

    override fun refreshAccessToken(request: RefreshAccessRequest, listener: AuthListener) {
        val apiManager = SyveriaApiManager()
        apiManager.refreshAccessToken(request, object : Callback<AuthResponse>{
            override fun onResponse(call: Call<AuthResponse?>, response: Response<AuthResponse?>) {
                if (response.isSuccessful) {
                    // A successful response with a null body calls neither listener method.
                    if (response.body() != null) {
                        Timber.v("Success")
                        response.body()?.let { setAuth(it) }
                        listener.authenticated()
                    }
                } else {
                    // A server rejection drops the whole session, config included, so isAuthorised
                    // returns false afterwards.
                    val error = response.errorBody()?.string()?.toApiError()
                    Prefs.remove("syveria_authAccessToken")
                    Prefs.remove("syveria_authUser")
                    Prefs.remove("syveria_appConfig")

                    // With no error body, error stays null and the listener receives null.
                    error?.httpResponseCode = response.code()
                    listener.authenticationFailed(error)
                }
            }

            override fun onFailure(call: Call<AuthResponse?>, t: Throwable) {
                t.printStackTrace()
                Timber.v("Error")
                // A transport failure leaves the stored session intact, unlike the rejection
                // branch above.
                val error = ApiError(t)
                listener.authenticationFailed(error)
            }
        })
    }

    override fun login(
        context: Context,
        authId: String,
        authMobile: String,
        authListener: AuthListener
    ) {
        // Device description sent with the login; its uuid is the same stored value that fills the
        // request's first field.
        val device: JsonObject = JsonObject()
        val info = DeviceInfo()
        device.addProperty("device", if (DeviceProperties.isTablet(context.resources)) "Tablet" else "Phone")
        device.addProperty("platform", "Android")
        device.addProperty("model", info.getDeviceModel())
        device.addProperty("model_localized", info.getDeviceProductModel())
        device.addProperty("device_id", info.getDeviceId(context))
        device.addProperty("device_name", info.getDevice())
        device.addProperty("system_version", info.getDeviceOS())
        device.addProperty("system_name", info.getDeviceSDK())
        device.addProperty("uuid",  Prefs.getString("syveria_authSyveRiaUuid", "")
        )

        val apiManager = SyveriaApiManager()
        // Positional arguments are the stored uuid, trimmed id and mobile, device info and stored
        // scope; the last three are empty strings.
        val request = LoginDataRequest(
            Prefs.getString("syveria_authSyveRiaUuid", ""),
            authId.trim(),
            authMobile.trim(),
            device,
            Prefs.getString("syveria_sdk_scope", ""),
            "",
            "",
            ""
        )
        apiManager.login(request, object: Callback<AuthResponse> {
            override fun onResponse(call: Call<AuthResponse?>, response: Response<AuthResponse?>) {
                // A 2xx reply whose status is not true goes to the failure branch.
                if (response.isSuccessful && response.body()?.status == true) {
                    val realm = Realm.getDefaultInstance()
                    // Deletes everything in the default Realm before saving the new session, so no
                    // data from an earlier account remains. The session is saved and the listener
                    // told only after the delete commits; a failed delete fails the login.
                    realm.executeTransactionAsync({ bgRealm: Realm -> bgRealm.deleteAll() }, {
                        // Transaction was a success.
                        realm.close()
                        response.body()?.let {
                            setAuth(it)
                            authListener.authenticated()
                        }
                    }) { error: Throwable ->
                        realm.close()
                        authListener.authenticationFailed(ApiError(error))
                    }
                } else {
                    // For a 2xx reply with status not true, Retrofit gives no error body, so the
                    // listener receives null here.
                    authListener.authenticationFailed(response.errorBody()?.string()?.toApiError())
                }
            }
            override fun onFailure(call: Call<AuthResponse?>, t: Throwable) {
                // A transport failure skips the Realm wipe, so stored data stays as it was.
                authListener.authenticationFailed(ApiError(t))
            }
        })
    }
}
