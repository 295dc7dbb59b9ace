// Stand-in for the media library's playback parameters: only the members this project calls.
package common

data class PlaybackParameters(@JvmField val speed: Float = 1f, @JvmField val pitch: Float = 1f)
