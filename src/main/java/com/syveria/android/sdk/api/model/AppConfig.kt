/*
 * Holds app configuration parsed from JSON, with keys taken from @SerializedName or the property
 * name. The class has no no-argument constructor, so Gson builds it without calling this
 * constructor. The defaults and non-null types therefore hold only when the constructor is called
 * directly.
 */
package com.syveria.android.sdk.api.model

import com.google.gson.annotations.SerializedName

class AppConfig(
    var oms_mode: String,
    var iptv_encryption: Boolean,
    var oms_operator: String,
    @SerializedName("vodServerAddress") var vodServerAddress: String?,
    @SerializedName("vodSecretKey") var vodSecretKey: String?,
    @SerializedName("ads_url") val adsUrl: String? = null,
    var status: Int,
    var timezone: String,
    @SerializedName("catchupTVConfig") var catchupTVConfig: CatchupTVConfig? = null,
    @SerializedName("vodSettings") var vodSettings: VODConfiguration? = null,
    @SerializedName("watermarkSettings") var watermarkSettings: WatermarkSettings? = null,
    @SerializedName("adsConfig") var adsConfig: AdConfig? = null,
    @SerializedName("mqttConfiguration") var mqttConfiguration: MQTTConfiguration? = null,
    @SerializedName("currency_symbol") var currencySymbol: String? = null,
    @SerializedName("currency") var currency: String? = null,
)
