/*
 * Holds the SDK's preference key strings as compile-time constants that are visible only inside
 * the module. Most keys are built by prepending a shared prefix, but several player, channel,
 * refresh, favorites and version keys are plain names without it. Stored values are found only
 * under these exact strings.
 */
package com.syveria.android.sdk.prefs

internal object PrefsKeys {
    /**
     * Concatenation of constants is itself constant, so each prefixed key below stays a const
     * usable in annotations and when branches.
     */
    private const val prefPrefix = "syveria_"

    /**
     * Resolves to the prefix followed by account_mobile_no; renaming or re-prefixing any key makes
     * previously stored values unreachable under the new string.
     */
    const val account_mobile_no = prefPrefix + "account_mobile_no"
    const val account_stb_token = prefPrefix + "account_stb_token"
    const val appConfig  = prefPrefix + "appConfig"
    const val app_hash_signature = prefPrefix + "app_hash_signature"
    const val app_package_name = prefPrefix + "app_package_name"
    /**
     * Unlike its neighbours, this key and the next carry no prefix.
     */
    const val app_version_code = "app_version_code"
    const val app_version_name = "app_version_name"
    const val app_syveria_sdk_scope = prefPrefix + "sdk_scope"
    const val app_syveria_uuid = prefPrefix + "authSyveRiaUuid"
    const val authAccessToken  = prefPrefix + "authAccessToken"
    const val authUser  = prefPrefix + "authUser"
    const val channelRecentPlayedID  = "channelRecentPlayedID"
    const val dashboardVODEnable  = prefPrefix + "dashboard_vod"
    const val deviceVerified  = prefPrefix + "deviceVerified"
    const val device_ethernet_mac = prefPrefix + "authSyveRiaEthernetMac"
    const val favoritesChannelsList  = "favoritesChannelsList"
    const val firebase_notification_token  = prefPrefix + "firebase_notification_token"
    const val hasNotificationSent = prefPrefix + "NotificationSendToServer"
    const val adLastVastPlayedAt  = "adLastVastPlayedAt"
    const val lastChannelEpgRefresh  = "lastChannelEpgRefresh"
    const val lastChannelRefresh  = "lastChannelRefresh"
    const val lastUpdatedAt  = "lastUpdatedAt"
    const val movieWatchListIds  = prefPrefix + "movieWatchListIds"
    const val movieRecommendationTags = prefPrefix + "movieRecommendationTags"
    const val networkMonitorLAN  = prefPrefix + "networkMonitorLAN"
    /**
     * None of the player_ keys carry the prefix, so player_debugger is a different key from
     * settings_player_debug below.
     */
    const val player_buffer_for_playback_after_rebuffer  = "player_buffer_for_playback_after_rebuffer"
    const val player_buffer_for_playback_start  = "player_buffer_for_playback_start"
    const val player_debugger  = "player_debugger"
    const val player_history_urls  = "player_history_urls"
    const val player_live  = "player_live"
    const val player_max_buffer  = "player_max_buffer"
    const val player_min_buffer  = "player_min_buffer"
    const val player_protected_udp  = "player_protected_udp"
    const val player_type  = "player_type"
    const val player_flags  = "player_flags"
    const val player_udp_max_package_size  = "player_udp_max_package_size"
    const val player_udp_socket_timeout  = "player_udp_socket_timeout"
    const val production  = prefPrefix + "production"
    const val refreshChannels  = "refreshChannels"
    const val refreshChannelsEpg  = "refreshChannelsEpg"
    const val server_address  = prefPrefix + "server_address"
    const val setting_interface_android_tv  = "setting_interface_android_tv"
    /**
     * The settings_ keys are prefixed, and their stored names drop the settings part, for example
     * the prefix followed by ad_enable.
     */
    const val settings_ad_enable  = prefPrefix + "ad_enable"
    const val settings_player_debug  = prefPrefix + "player_debug"
    const val settings_wiggleroom_ads  = prefPrefix + "wiggleroom_ads"
   const val ui_settings  = prefPrefix + "ui_settings"
    const val ui_settings_logout  = prefPrefix + "ui_settings_logout"
    const val ui_settings_version  = prefPrefix + "ui_settings_version"
    const val vlcChannelSurfaceReset  = "vlcChannelSurfaceReset"
}
