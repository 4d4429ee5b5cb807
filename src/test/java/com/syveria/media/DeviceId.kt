package com.syveria.media

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.UserHandle
import android.provider.Settings
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowContextImpl

/**
 * The host's part, before each test's Application is created: every device has an ANDROID_ID, which Robolectric's
 * device lacks until it is given one; a device's VM is Dalvik (Retrofit then answers on the main looper); and a
 * device runs one Application per process, where Robolectric makes one per test, so the last one's Koin is stopped.
 */
class DeviceId : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5eed0fd0e7ce1d01")
        System.setProperty("java.vm.name", "Dalvik")
        stopKoin()
    }
}

/** The host's part: an installed app is signed; Robolectric's package manager reports no certificate. */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class SignedPackages : ShadowApplicationPackageManager() {
    @Implementation
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo? =
        super.getPackageInfo(packageName, flags)?.apply { if (signatures == null) signatures = arrayOf(Signature("5eed0fd0")) }
}

/** The host's part: on API 35 TaskStackBuilder starts through ContextImpl.startActivitiesAsUser, which Robolectric
 *  neither runs nor records; each intent is started as Context.startActivity starts (and records) it. */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
class TaskStacks : ShadowContextImpl() {
    @Implementation
    protected fun startActivitiesAsUser(intents: Array<Intent>, options: Bundle?, user: UserHandle): Int {
        intents.forEach { startActivityAsUser(it, options, user) }
        return 0
    }
}
