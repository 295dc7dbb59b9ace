// Stand-in for the video renderer: only the members this project calls.
package exoplayer

import analytics.AnalyticsCollector
import common.VideoSize
import events.EventMessage
import java.util.concurrent.CopyOnWriteArrayList

class EventListenerSet {
    val listeners = CopyOnWriteArrayList<Any?>()

    fun postEvent(eventFlag: Int, event: EventMessage) = listeners.forEach(event::invoke)
}

class RendererState(val analyticsCollector: AnalyticsCollector) {
    var videoSize = VideoSize.UNKNOWN
    val listenerSet = EventListenerSet()
    var output: Any? = null

    fun setVideoOutput(output: Any?) { this.output = output }
}

class VideoRendererHolder(val rendererState: RendererState)
