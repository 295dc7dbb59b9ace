// Stand-in for the legacy player's clocks: only the members this project calls.
package exoplayer

import app.dispatch.PlaybackParams

fun interface Clock {
    fun elapsedRealtime(): Long
}

interface MediaClock {
    fun getPositionUs(): Long
    fun setPlaybackParameters(playbackParameters: PlaybackParams?)
    fun getPlaybackParams(): PlaybackParams?
}
