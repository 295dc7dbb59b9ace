// Stand-in for the audio renderer's clock: only the members this project calls.
package audio

import common.PlaybackParameters
import player.MediaClock

// The renderer advances positionUs as audio plays; the output accepts speed and pitch only in 0.1..8.
class AudioRendererClock : MediaClock {
    @JvmField var positionUs = 0L
    @JvmField var skippedSilence = false
    private var params = PlaybackParameters()

    override fun getPositionUs() = positionUs
    override fun setPlaybackParameters(playbackParameters: PlaybackParameters?) {
        val p = playbackParameters ?: PlaybackParameters()
        params = PlaybackParameters(p.speed.coerceIn(0.1f, 8f), p.pitch.coerceIn(0.1f, 8f))
    }
    override fun getPlaybackParameters(): PlaybackParameters? = params
    override fun hasSkippedSilenceSinceLastCall() = skippedSilence.also { skippedSilence = false }
}
