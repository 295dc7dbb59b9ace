// Stand-in for the analytics library: only the members this project calls.
package analytics

import common.Format
import drm.DrmEventListener
import legacyutil.ListenerEvent
import player.DecoderReuseEvaluation
import source.MediaPeriodId

interface AnalyticsListener : DrmEventListener {
    fun onVideoInputFormatChanged(eventTime: EventTime, format: Format?, evaluation: DecoderReuseEvaluation?) {}
    fun onAudioInputFormatChanged(eventTime: EventTime, format: Format?, evaluation: DecoderReuseEvaluation?) {}
    override fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, error: Exception?) {}
    fun onAudioDisabled() {}
    fun onVideoCodecError(eventTime: EventTime, error: Exception) {}
    fun onVideoDecoderReleased(eventTime: EventTime, decoderName: String) {}
}

/** A payload-free event; type 14 is "audio renderer disabled". */
class EventCallbackFactory(val type: Int) : ListenerEvent {
    override fun invoke(listener: Any?) { if (type == 14) (listener as AnalyticsListener).onAudioDisabled() }
}
