package com.syveria.media

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.provider.Settings
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowApplicationPackageManager

/** The host's part: every device has an ANDROID_ID, which Robolectric's device lacks until it is given one. */
class DeviceId : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5eed0fd0e7ce1d01")
    }
}

/** The host's part: an installed app is signed; Robolectric's package manager reports no certificate. */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class SignedPackages : ShadowApplicationPackageManager() {
    @Implementation
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo? =
        super.getPackageInfo(packageName, flags)?.apply { if (signatures == null) signatures = arrayOf(Signature("5eed0fd0")) }
}
