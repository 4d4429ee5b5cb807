/*
 * One shared SharedPreferences store behind static getters and setters, chosen once at startup by
 * the Builder. Every call before build() fails, because the store is not yet set.
 */
package com.syveria.android.sdk.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The key-value store of the SDK and the app. Built once through [Builder]; with the default
 * SharedPreferences, the keys are the same as those of the settings screen.
 */
object Prefs {
    /**
     * Set only by Builder.build(); a second build replaces it for all later calls.
     */
    private lateinit var preferences: SharedPreferences

    class Builder {
        private var context: Context? = null
        private var mode = Context.MODE_PRIVATE
        private var prefsName: String? = null
        private var useDefault = false

        fun setContext(context: Context) = apply { this.context = context }
        fun setMode(mode: Int) = apply { this.mode = mode }
        fun setPrefsName(prefsName: String) = apply { this.prefsName = prefsName }
        fun setUseDefaultSharedPreference(useDefault: Boolean) = apply { this.useDefault = useDefault }

        fun build() {
            val context = context ?: throw IllegalStateException("Prefs.Builder needs a context")
            // With the default store, the name and mode are ignored; otherwise a missing name
            // falls back to the package name.
            preferences = if (useDefault) PreferenceManager.getDefaultSharedPreferences(context)
            else context.getSharedPreferences(prefsName ?: context.packageName, mode)
        }
    }

    /**
     * The elvis turns a null from the platform into defValue, so callers never see null.
     */
    @JvmStatic fun getString(key: String, defValue: String): String = preferences.getString(key, defValue) ?: defValue
    /**
     * apply() updates memory at once and writes to disk later; a null value removes the key.
     */
    @JvmStatic fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    @JvmStatic fun getInt(key: String, defValue: Int) = preferences.getInt(key, defValue)
    @JvmStatic fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    @JvmStatic fun getLong(key: String, defValue: Long) = preferences.getLong(key, defValue)
    @JvmStatic fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    @JvmStatic fun getBoolean(key: String, defValue: Boolean) = preferences.getBoolean(key, defValue)
    @JvmStatic fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    @JvmStatic fun contains(key: String) = preferences.contains(key)
    @JvmStatic fun remove(key: String) = preferences.edit().remove(key).apply()
}
