/*
 * Acts as the SDK's static entry point. A host app calls initInstallation, or init directly, with
 * its Application; this stores the app, writes identity, version and UI settings into Prefs, and
 * sets up ToroExo, Realm and MQTTService fields. It also registers one activity lifecycle
 * callback, which counts started activities and flips the shared foreground flag, passing changes
 * on to registered OnForegroundChangeListeners. Subscriber listeners sit in a separate list that
 * other code reaches through getOnSubscriptionsChangedListener. All state lives in the companion.
 */
package com.syveria.android.sdk

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Bundle
import com.syveria.android.sdk.api.model.PackagePlan
import com.syveria.android.sdk.api.model.SyveriaInstallationConfig
import com.syveria.android.sdk.base.SyveRiaInstallation
import com.syveria.android.sdk.listeners.TaskListener
import com.syveria.android.sdk.prefs.Prefs
import com.syveria.android.sdk.services.MQTTService
import com.syveria.android.sdk.utils.AppUtils
import im.ene.toro.exoplayer.ToroExo
import io.realm.Realm
import io.realm.RealmConfiguration
import timber.log.Timber

class SyveriaApp private constructor() {

    /**
     * Every construction attempt throws, so the companion is the only way to use this type.
     */
    init {
        throw UnsupportedOperationException("You can't initialize me!")
    }

    companion object {


        /**
         * Set by init, and getApp throws until then.
         */
        internal var app: Application? = null
        private var installationConfig: SyveriaInstallationConfig? = null
        private var isAppForeGround = false

        /**
         * Guards the single registration of the lifecycle callbacks, so repeated init calls do not
         * add a second activity counter.
         */
        @Volatile
        private var registered = false

        private val onForegroundChangeListeners = mutableListOf<OnForegroundChangeListener>()


        /**
         * Returns the live list rather than a copy, so additions made through it are seen by every
         * reader.
         */
        fun getOnSubscriptionsChangedListener() : MutableList<OnSubscriberChangeListener>{
            return onSubscriptionsChangedListener
        }

        private val onSubscriptionsChangedListener =
            mutableListOf<OnSubscriberChangeListener>()

        @JvmStatic
        fun getApp(): Application {
            if (app != null) return app!!
            throw IllegalStateException("Sorry, you must call UtilsApp#init() method at first!")
        }

        @JvmStatic
        fun getInstallationConfig(): SyveriaInstallationConfig? {
            return installationConfig
        }

        fun isAppForeGround(): Boolean {
            return isAppForeGround
        }

        /**
         * init must run first because it builds Prefs and sets app, which the following writes and
         * getApp() rely on. The subscriber listener is added without the contains check used by
         * registerSubscriberChangeListener, so calling this twice with the same listener lists it
         * twice. installationConfig is assigned last, so getInstallationConfig returns null until
         * this finishes.
         */
        fun initInstallation(installationConfig: SyveriaInstallationConfig) {
            val application = installationConfig.application
            val syveriaBaseUrl = installationConfig.syveriaBaseUrl
            val isProduction = installationConfig.isProduction
            init(application, syveriaBaseUrl, isProduction)
            Prefs.putString("syveria_sdk_scope", installationConfig.sdkScope)
            Prefs.putString("app_version_name", installationConfig.appVersion)
            // A missing version code is stored as 1.
            Prefs.putInt("app_version_code", installationConfig.appVersionCode ?: 1)
            Prefs.putString("syveria_app_package_name", installationConfig.application.packageName)
            Prefs.putString(
                "syveria_app_hash_signature",
                SyveRiaInstallation.hashSignature(getApp())
            )
            Prefs.putBoolean("syveria_ui_settings_version", installationConfig.settingsUi.isUiVersionEnable)
            Prefs.putBoolean("syveria_ui_settings_logout", installationConfig.settingsUi.isUiLogOutEnable)

            Prefs.putBoolean(
                "syveria_ui_settings_version",
                installationConfig.settingsUi.isUiVersionEnable
            )
            Prefs.putBoolean("syveria_ui_settings_logout", installationConfig.settingsUi.isUiLogOutEnable)

            installationConfig.onSubscriberChangeListener?.let {
               getOnSubscriptionsChangedListener().add(it)
            }
            installationConfig.onForegroundChangeListener?.let {
                registerForegroundChangeListener(it)
            }

            this.installationConfig = installationConfig


        }

        /**
         * Each call replaces app and rebuilds Prefs, but only the first call registers the
         * lifecycle callbacks.
         */
        fun init(app: Application, syveriaUrl: String, production: Boolean) {
            this.app = app
            if (!registered) {
                app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
                registered = true
            }
            Prefs.Builder()
                .setContext(app)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(app.packageName)
                .setUseDefaultSharedPreference(true)
                .build()
            ToroExo.with(app).defaultConfig.newBuilder().build()

            Prefs.putString(
                "syveria_authSyveRiaUuid",
                SyveRiaInstallation.getSecureTVID(app)
            )

            // Production always overwrites the server address. Otherwise a stored address, for
            // example one set through setSyveriaUrl, is kept and the given URL only fills an
            // empty value.
            if (production) {
                Prefs.putString("syveria_server_address", syveriaUrl);
            } else if (Prefs.getString("syveria_server_address", "") == "") {
                Prefs.putString("syveria_server_address", syveriaUrl);
            }

            // When the stored schema no longer matches, default.realm is deleted and recreated
            // rather than migrated, so its local data is lost.
            Realm.init(app)
            val config = RealmConfiguration.Builder()
                .name("default.realm")
                .schemaVersion(0)
                .deleteRealmIfMigrationNeeded()
                .build()
            Realm.setDefaultConfiguration(config)

            Prefs.putBoolean("syveria_production", production);

            // These are static fields on MQTTService, set here with the package name as namespace
            // and fixed keep-alive and timeout values for that class to read.
            MQTTService.NAMESPACE = app.packageName
            MQTTService.KEEP_ALIVE_INTERVAL = 60;
            MQTTService.CONNECT_TIMEOUT = 30;
        }

        /**
         * Only levels at or above TRIM_MEMORY_BACKGROUND clean up ToroExo; getApp throws if init
         * has not run.
         */
        fun onTrimMemory(level: Int) {
            if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
                ToroExo.with(getApp()).cleanUp()
            }
        }

        /**
         * Outside production, init keeps this value on later starts, while in production init
         * overwrites it.
         */
        fun setSyveriaUrl(syveriaUrl: String) {
            Prefs.putString("syveria_server_address", syveriaUrl);
        }

        /**
         * contains compares with equals, so the same listener is stored at most once through this
         * method.
         */
        fun registerForegroundChangeListener(l: OnForegroundChangeListener) {

            if (!onForegroundChangeListeners.contains(l))
                onForegroundChangeListeners.add(l)

        }

        fun registerSubscriberChangeListener(l: OnSubscriberChangeListener) {

            if (!getOnSubscriptionsChangedListener().contains(l))
              getOnSubscriptionsChangedListener().add(l)

        }

        fun unRegisterSubscriberChangeListener(l: OnSubscriberChangeListener) {

              getOnSubscriptionsChangedListener().remove(l)

        }

        fun unRegisterForegroundChangeListener(l: OnForegroundChangeListener) {
            onForegroundChangeListeners.remove(l)

        }

        private val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks =
            object : Application.ActivityLifecycleCallbacks {

                // Counts activities that are started but not yet stopped, and reaching zero marks
                // the app as background. For example, A starts (1), B starts (2), A stops (1) and
                // the app stays foreground, then B stops (0) and listeners get false.
                private var activityCount = 0

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    AppUtils.attachActivity(activity)
                }

                override fun onActivityStarted(activity: Activity) {
                    activityCount++
                    AppUtils.attachForeActivity(activity)
                }

                // Foreground turns true on the first resume, not on start, and listeners hear it
                // only once per change from background to foreground.
                override fun onActivityResumed(activity: Activity) {
                    if (!isAppForeGround) {
                        isAppForeGround = true
                        notifyForegroundChange(true)
                    }
                }

                override fun onActivityPaused(activity: Activity) {}

                override fun onActivityStopped(activity: Activity) {
                    AppUtils.detachForeActivity(activity)
                    activityCount--
                    if (activityCount == 0) {
                        isAppForeGround = false
                        notifyForegroundChange(false)
                        Timber.v("Activity foreground: ${System.currentTimeMillis()}")

                    }
                }

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle
                ) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                    AppUtils.detachActivity(activity)
                }
            }

        private fun notifyForegroundChange(isForeGround: Boolean) {
            for (listener in onForegroundChangeListeners) {
                listener.onForegroundChange(isForeGround)
            }
        }

    }

    /**
     * Called with true when an activity resumes after the app was in the background, and with
     * false when the last started activity stops.
     */
    interface OnForegroundChangeListener {
        fun onForegroundChange(isForeground: Boolean)
    }

    interface OnSubscriberChangeListener {
        fun onPaymentRequest(activity : Activity, packagePlan: PackagePlan, listener : TaskListener)
    }

}
