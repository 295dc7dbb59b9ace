// Stand-in for the video renderer library: only the members this project calls.
package renderer

import common.VideoSize
import exoplayer.VideoRendererHolder

fun interface VideoSizeListener {
    fun onVideoSizeChanged(size: VideoSize)
}

class VideoOutputHolder(val videoListener: VideoSizeListener)

class VideoSurfaceListener(val rendererHolder: VideoRendererHolder)
