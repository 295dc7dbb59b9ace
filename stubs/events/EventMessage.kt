// Stand-in for the player events library: only the members this project calls.
package events

import common.VideoSize
import renderer.VideoSizeListener

/** Type 29 tells a listener the video size changed. */
class EventMessage(val type: Int, val payload: Any?) {
    fun invoke(listener: Any?) { if (type == 29) (listener as VideoSizeListener).onVideoSizeChanged(payload as VideoSize) }
}
