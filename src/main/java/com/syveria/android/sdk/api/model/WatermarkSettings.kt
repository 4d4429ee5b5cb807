/*
 * Watermark placement for the player as the config sends it; alpha defaults to fully opaque.
 */
package com.syveria.android.sdk.api.model

/**
 * The operator's watermark on the player: image url, whether VOD shows it too, corner
 * ("top-left", "top-right", "bottom-left", "bottom-right"), size and offset in dp, and alpha.
 */
class WatermarkSettings {
    var watermark: String = ""
    var watermark_vod: Boolean = false
    var watermark_position: String = ""
    var watermark_size: Float = 0f
    var watermark_offset: Float = 0f
    var watermark_alpha: Float = 1f
}
