// Stand-in for the player's media clocks and renderer: only the members this project calls.
package player

import app.dispatch.PlaybackParams
import common.PlaybackParameters
import util.Clock

interface MediaClock {
    fun getPositionUs(): Long
    fun setPlaybackParameters(playbackParameters: PlaybackParameters?)
    fun getPlaybackParameters(): PlaybackParameters?
    fun hasSkippedSilenceSinceLastCall(): Boolean = false
}

fun interface Renderer {
    fun getMediaClock(): MediaClock?
}

interface PlaybackParametersListener {
    fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters)
}

class ExoPlaybackException(@JvmField val type: Int, cause: Throwable?, @JvmField val errorCode: Int) : Exception(cause)

// Position advances with the clock's elapsed time times the speed of the last parameters set (either family).
class StandaloneMediaClock private constructor(private val now: () -> Long) {
    constructor(clock: exoplayer.Clock?) : this({ clock?.elapsedRealtime() ?: Clock.DEFAULT.elapsedRealtime() })
    constructor(clock: Clock?) : this({ (clock ?: Clock.DEFAULT).elapsedRealtime() })

    @JvmField var parameters: Any? = null
    private var baseUs = 0L
    private var baseMs = now()

    private fun speed() = (parameters as? PlaybackParameters)?.speed ?: (parameters as? PlaybackParams)?.speed ?: 1f
    fun getPositionUs() = baseUs + ((now() - baseMs) * 1000 * speed()).toLong()
    private fun rebase(p: Any?) {
        baseUs = getPositionUs()
        baseMs = now()
        parameters = p
    }
    fun setPlaybackParameters(p: PlaybackParameters?) = rebase(p)
    fun setPlaybackParameters(p: PlaybackParams?) = rebase(p)
}
