/*
 * Sets up the Robolectric test process so that it behaves like a device in a few ways the app
 * relies on. A lifecycle plugin runs before each test's Application is created. It fixes the
 * device id and VM name, ends whatever Koin and LocalBroadcastManager state the previous test's
 * Application left behind, and installs an MP3 decoder that outputs silence. It then clears the
 * codec lists that Android and ExoPlayer have cached, so the new decoder is seen. Two shadows fill
 * in package signatures and record the activities that ContextImpl starts as a batch.
 */
package com.syveria.media

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.UserHandle
import android.media.MediaCodecList
import android.media.MediaFormat
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.util.ReflectionHelpers

/**
 * The host's part, before each test's Application is created: every device has an ANDROID_ID, which Robolectric's
 * device lacks until it is given one; a device's VM is Dalvik (Retrofit then answers on the main looper); and a
 * device runs one Application per process, where Robolectric makes one per test, so the last one's Koin is stopped
 * and its LocalBroadcastManager (with the receivers of activities that earlier tests left open) is dropped; and a
 * device decodes MP3 (the stand-in's streams), where Robolectric's has no codec until given one (silence out); and
 * a device creates a declared service that is bound and hands its binder over, which Robolectric does when asked.
 */
class DeviceId : TestEnvironmentLifecyclePlugin {
    /**
     * The steps rely on their order: the decoder has to be registered before the codec caches are
     * cleared, so that the next read of the lists picks it up.
     */
    override fun onSetupApplicationState() {
        // The value is written before the Application exists, so code that reads ANDROID_ID while
        // the Application starts already sees the same fixed value in every test.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5eed0fd0e7ce1d01")
        // Retrofit picks its platform by reading java.vm.name, so this has to be set before
        // Retrofit is first used in the process.
        System.setProperty("java.vm.name", "Dalvik")
        System.setProperty("robolectric.bindRealServices", "true")
        // Koin refuses a second startKoin while an earlier one is still running, so the new
        // Application's start would fail unless the last one's Koin is stopped here.
        stopKoin()
        // The singleton is cleared by reflection, so the next getInstance builds a new manager for
        // the new Application. If the private field were renamed, getDeclaredField would throw and
        // every test would fail.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // The format carries only a MIME type, so the codec claims audio/mpeg without stating a
        // rate or channel count.
        val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/mpeg") }
        // The name given here has to match the one passed to addDecoder below, because that is how
        // the shadow codec finds its behaviour.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.mp3")
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build())
        // Each call consumes the whole input buffer by moving its position to the limit, then
        // writes 2304 zero bytes. These fit in the 4608-byte output buffer; a write larger than
        // that would overflow it.
        ShadowMediaCodec.addDecoder("host.mp3", ShadowMediaCodec.CodecConfig(4096, 4608) { input, output ->
            input.position(input.limit())
            output.put(ByteArray(2304))
        })
        // Android and ExoPlayer keep the codec list they have read, maybe while a player of another test read it.
        ReflectionHelpers.setStaticField(MediaCodecList::class.java, "sAllCodecInfos", null)
        // Android keeps the full list and the regular list in separate caches, so both have to be
        // cleared.
        ReflectionHelpers.setStaticField(MediaCodecList::class.java, "sRegularCodecInfos", null)
        // ExoPlayer's own decoder cache is cleared after Android's, so its next query reads the
        // list again and includes the MP3 codec.
        MediaCodecUtil.clearDecoderInfoCache()
    }
}

/** The host's part: an installed app is signed; Robolectric's package manager reports no certificate. */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class SignedPackages : ShadowApplicationPackageManager() {
    /**
     * A package the base shadow does not know still comes back as null. A signature is added only
     * when none is set, so any signature already present is kept.
     */
    @Implementation
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo? =
        super.getPackageInfo(packageName, flags)?.apply { if (signatures == null) signatures = arrayOf(Signature("5eed0fd0")) }
}

/** The host's part: on API 35 TaskStackBuilder starts through ContextImpl.startActivitiesAsUser, which Robolectric
 *  neither runs nor records; each intent is started as Context.startActivity starts (and records) it. */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
class TaskStacks : ShadowContextImpl() {
    /**
     * This replaces the unrecorded batch start: each intent is passed, in array order, through the
     * single-activity path, which Robolectric records.
     */
    @Implementation
    protected fun startActivitiesAsUser(intents: Array<Intent>, options: Bundle?, user: UserHandle): Int {
        intents.forEach { startActivityAsUser(it, options, user) }
        // Returns 0 whatever the intents did, including for an empty array.
        return 0
    }
}
