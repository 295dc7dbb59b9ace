/*
 * Playback speed and pitch, each defaulting to 1, and a listener for their changes.
 */
package app.dispatch

data class PlaybackParams(@JvmField val speed: Float = 1f, @JvmField val pitch: Float = 1f)

interface ParametersListener {
    fun onPlaybackParametersChanged(params: PlaybackParams)
}
