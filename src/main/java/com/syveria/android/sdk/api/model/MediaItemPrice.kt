/*
 * Carries one price entry as parsed by Gson, with separate base purchase and rental amounts plus
 * discount and tax values. Each stays null when its key is absent.
 */
package com.syveria.android.sdk.api.model

import com.google.gson.annotations.SerializedName

public open class MediaItemPrice {
    @SerializedName("name")
    public var name: String? = null

    @SerializedName("base_price")
    public var baseBuyPrice: Float? = null

    @SerializedName("base_rent")
    public var baseRentPrice: Float? = null

    @SerializedName("discount")
    public var discount: Float? = null

    /**
     * The server's tax_percentage value.
     */
    @SerializedName("tax_percentage")
    public var taxPercentage: Float? = null
}
