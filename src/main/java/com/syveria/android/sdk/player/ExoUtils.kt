/*
 * Player helpers: data sources and renderers built with one user agent, plus number formatting for
 * rates and sizes.
 */
package com.syveria.android.sdk.player

import android.content.Context
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import java.util.Locale
import kotlin.math.ln
import kotlin.math.pow

class ExoUtils {
    /**
     * Computed once per instance and sent with every http request of getDataSourceFactory.
     */
    val USER_AGENT: String = exoplayerUserAgent()

    /**
     * DefaultDataSource picks the source by URI scheme: http(s) through DefaultHttpDataSource with
     * this user agent, udp:// through UdpDataSource, and file/asset/content locally.
     */
    fun getDataSourceFactory(context: Context, listener: TransferListener?): DataSource.Factory =
        DefaultDataSource.Factory(
            context,
            DefaultHttpDataSource.Factory().setUserAgent(USER_AGENT).setAllowCrossProtocolRedirects(true)
        ).setTransferListener(listener)

    /**
     * PREFER ranks extension decoders before the built-in ones; ON ranks them after, so they are
     * used only when no built-in decoder fits.
     */
    fun buildRenderersFactory(context: Context, preferExtensionDecoders: Boolean): RenderersFactory =
        DefaultRenderersFactory(context).setExtensionRendererMode(
            if (preferExtensionDecoders) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
            else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        )

    /** Rounds to the given number of decimals, e.g. (2.46, 1) gives 2.5. */
    fun getFormattedDouble(value: Double, decimals: Int): Double =
        String.format(Locale.US, "%.${decimals}f", value).toDouble()

    /**
     * SI units step by 1000 (kB, MB), binary ones by 1024 (KiB, MiB); bits gives "b" instead of
     * "B", e.g. (4000000, true, true) gives "4.0 Mb".
     */
    fun humanReadableByteCount(bytes: Long, si: Boolean, bits: Boolean): String {
        val unit = if (si) 1000 else 1024
        val symbol = if (bits) "b" else "B"
        // Below one unit no prefix is used, e.g. 999 bytes gives "999 B".
        if (bytes < unit) return "$bytes $symbol"
        // exp is the whole power of unit that fits, the logarithm of bytes in base unit rounded
        // down.
        val exp = (ln(bytes.toDouble()) / ln(unit.toDouble())).toInt()
        // For 1536 bytes in binary units, exp is 1, the prefix is "Ki", and the result is "1.5
        // KiB".
        val prefix = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"
        return String.format(Locale.US, "%.1f %s%s", bytes / unit.toDouble().pow(exp), prefix, symbol)
    }
}
