/*
 * Product code and package type of a purchasable plan.
 */
package com.syveria.android.sdk.api.model

/**
 * A plan the payment portal asks to buy: its product code and package type.
 */
class PackagePlan {
    var code: String? = null
    var packageType: String? = null
}
