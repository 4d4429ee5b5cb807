/*
 * Holds mutable playback settings with defaults, covering controller display, resize mode, ad
 * placement and platform, live mode, buffer sizes, UDP packet and timeout options, testing and
 * mute flags. Callers assign the public fields directly.
 */
package com.syveria.android.sdk.player

class PlayerConfig {
    var playerControlTimeline: Boolean = false
    var playerControlNavigation: Boolean = true
    var useController: Boolean = false
    var autoShowController: Boolean = false
    var resizeMode: Int = -1
    var player_debugger: Boolean = false
    var adPlacementCode: Int = -1
    var adPlatform: String = "all"
    var isLivePlayer: Boolean = true
    var playerOptimisedSettings: Boolean = true
    /**
     * The minimum and maximum buffer share the same default, 50000, so the buffered range starts
     * out fixed.
     */
    var player_min_buffer: Int = 50000
    var player_max_buffer: Int = 50000
    var player_buffer_for_playback_start: Int = 2500
    var player_buffer_for_playback_after_rebuffer: Int = 5000
    var enableAllControls: Boolean = false
    var player_protected_udp: Boolean = false
    var player_udp_max_package_size: Int = 3000
    var player_udp_socket_timeout: Int = 8000
    var isTesting: Boolean = false
    var isAdsEnabled: Boolean = false
    var mute: Boolean = false


}
