// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics). Crash reporting is a
// service and is not rebuilt here: the one instance keeps the collection switch and sends nothing.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    var isCollectionEnabled = false
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
