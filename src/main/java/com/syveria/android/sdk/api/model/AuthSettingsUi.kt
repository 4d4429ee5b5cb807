/*
 * Feature flags: version and logout default on, coupons and renewal off.
 */
package com.syveria.android.sdk.api.model

open class AuthSettingsUi {
    var isUiVersionEnable: Boolean = true
    var isUiLogOutEnable: Boolean = true
    var enableRedeemCoupons: Boolean = false
    var enableRenewSubscription: Boolean = false
}
