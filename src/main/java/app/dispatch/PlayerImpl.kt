package app.dispatch

import analytics.AnalyticsCollector
import android.view.Surface
import mediasource.MediaPeriodKey
import java.util.concurrent.CopyOnWriteArrayList

/** What the player shows: its timeline, the playing period and positions (µs). */
class PlaybackInfo(val timeline: Timeline, val periodId: MediaPeriodKey, val positionUs: Long, val discontinuityStartPositionUs: Long = positionUs)

/** One batch of playback-info changes and the number of operations it acknowledges. */
class PlayerUpdate(
    val playbackInfo: PlaybackInfo,
    val operationAcks: Int,
    val positionDiscontinuity: Boolean = false,
    val discontinuityReason: Int = 0,
    val hasPlayWhenReadyChangeReason: Boolean = false,
    val playWhenReadyChangeReason: Int = 0,
)

/** The current timeline of one playlist item. */
class MediaSourceHolder(var timeline: Timeline)

/** Registered on a surface holder; switches its player to a new surface. */
class PlayerComponentListener(val player: PlayerImpl)

/** A player listener, told each event id with its payload. */
fun interface PlayerEventListener {
    fun onEvent(eventFlag: Int, payload: Any?)
}

/** An event carrying [payload] to each listener. */
class ListenerEvent(val payload: Any?) {
    fun invoke(eventFlag: Int, listener: PlayerEventListener) = listener.onEvent(eventFlag, payload)
}

class ListenerSet {
    val listeners = CopyOnWriteArrayList<PlayerEventListener>()

    fun sendEvent(eventFlag: Int, event: ListenerEvent) = listeners.forEach { event.invoke(eventFlag, it) }
}

class PlayerImpl(var playbackInfo: PlaybackInfo, val eventDispatcher: AnalyticsCollector) {
    var pendingOperationAcks = 0
    var pendingDiscontinuity = false
    var pendingDiscontinuityReason = 0
    var pendingPlayWhenReadyChangeReason = 0
    var maskingWindowIndex = -1
    var maskingWindowPositionMs = 0L
    val mediaSourceHolders = ArrayList<MediaSourceHolder>()
    val period = Timeline.Period()
    val listeners = ListenerSet()
    var surface: Surface? = null
        private set

    fun setVideoSurface(surface: Surface?) { this.surface = surface }

    /**
     * Makes [info] current and tells listeners: event 0 (timeline changed, with its reason) and event 11
     * (position discontinuity, with its reason and window start position; C.TIME_UNSET when not known).
     */
    fun updatePlaybackInfo(
        info: PlaybackInfo, timelineChangeReason: Int, playWhenReadyChangeReason: Int, seekProcessed: Boolean,
        positionDiscontinuity: Boolean, discontinuityReason: Int, discontinuityWindowStartPositionUs: Long, mediaItemTransitionReason: Int,
    ) {
        val old = playbackInfo
        playbackInfo = info
        if (old.timeline != info.timeline) listeners.sendEvent(0, ListenerEvent(timelineChangeReason))
        if (positionDiscontinuity) listeners.sendEvent(11, ListenerEvent(discontinuityReason to discontinuityWindowStartPositionUs))
    }
}
