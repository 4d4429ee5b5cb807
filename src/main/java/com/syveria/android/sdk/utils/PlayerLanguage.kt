package com.syveria.android.sdk.utils

/** An audio language code the player may see and the name shown for it. */
data class PlayerLanguage(val code: String, val name: String)
