// Stand-in for the analytics collector library: only the members this project calls.
package collector

import analytics.AnalyticsListener
import analytics.EventTime
import legacyutil.ListenerEvent

/** Reports a video codec error (type 0) to an analytics listener. */
class AnalyticsEventRunnable(val eventTime: EventTime, val error: Exception, val type: Int) : ListenerEvent {
    override fun invoke(listener: Any?) = (listener as AnalyticsListener).onVideoCodecError(eventTime, error)
}

/** Reports that the named video decoder (type 0) was released. */
class AnalyticsStringRunnable(val eventTime: EventTime, val value: String, val type: Int) : ListenerEvent {
    override fun invoke(listener: Any?) = (listener as AnalyticsListener).onVideoDecoderReleased(eventTime, value)
}
