package com.syveria.android.sdk.api.model

import android.app.Application

import com.syveria.android.sdk.SyveriaApp

/**
 * syveriaBaseUrl and application are lateinit with no default. Reading either before it is set
 * throws UninitializedPropertyAccessException. Every other field falls back to null, false or a
 * fresh UI or payment object for each config instance.
 */
open class SyveriaInstallationConfig {

    /**
     * @param sdkScope for internal key value store, may be different for different
     * stages or installations of software.
     */
    var sdkScope: String? = null

    /**
     * @param syveriaBaseUrl for secure tv base url to use.
     */
    lateinit var syveriaBaseUrl: String

    /**
     * @param application instance of host application class
     */
    lateinit var application: Application

    /**
     * @param appVersion tells the current version of the app host application (your software)
     * uses.
     */
    var appVersion: String? = null

    /**
     * @param appVersionCode tells the current version code of the app host application (your software)
     * uses.
     */
    var appVersionCode: Int? = null

    /**
     * @param isCrashReportEnable def -> false
     */
    var isCrashReportEnable = false

    /**
     * @param onSubscriberChangeListener for subscriber change
     */
    var onSubscriberChangeListener: SyveriaApp.OnSubscriberChangeListener? = null

    /**
     * @param onForegroundChangeListener to track foreground app
     */
    var onForegroundChangeListener: SyveriaApp.OnForegroundChangeListener? = null

    /**
     * @param settingsUi to customize settings feature ui
     */
    var settingsUi = AuthSettingsUi()

    /**
     * @param authWelcomeUi to customize auth welcome ui
     */
    var authWelcomeUi = AuthWelcomeUi()

    /**
     * @param paymentPortal for payment portal
     */
    var paymentPortal = SyveRiaPaymentPortal()

    /**
     * Stays false unless set explicitly.
     */
    var isProduction: Boolean = false

}
