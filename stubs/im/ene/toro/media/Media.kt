// Stand-in for Toro's media state holders (im.ene.toro.media: PlaybackInfo, VolumeInfo).
package im.ene.toro.media

import com.google.android.exoplayer2.C

/** Where a player resumes: window index, position in ms, and its volume. */
class PlaybackInfo @JvmOverloads constructor(
    var resumeWindow: Int = C.INDEX_UNSET,
    var resumePosition: Long = C.TIME_UNSET,
    var volumeInfo: VolumeInfo = VolumeInfo(false, 1f)
)

/** Mute flag and volume (0..1) of a player. */
class VolumeInfo(var isMute: Boolean, var volume: Float)
