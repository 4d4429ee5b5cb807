// Stand-in for Toro's ExoPlayer extension entry point (im.ene.toro.exoplayer: ToroExo, Config): one per
// application, holding the default player Config. The players here are built by their holders, so ToroExo keeps
// no pooled player and cleanUp() has none to release.
package im.ene.toro.exoplayer

import android.content.Context

/** Settings for the players of one kind; this app sets none beyond the defaults. */
class Config private constructor() {
    fun newBuilder() = Builder()

    class Builder {
        fun build() = Config()
    }
}

class ToroExo private constructor() {
    val defaultConfig: Config = Config.Builder().build()

    /** Releases pooled players; none are pooled (see the file header). */
    fun cleanUp() {}

    companion object {
        private var instance: ToroExo? = null

        @JvmStatic
        fun with(context: Context): ToroExo = instance ?: ToroExo().also { instance = it }
    }
}
