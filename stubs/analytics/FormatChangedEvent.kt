// Stand-in: only the members this project calls.
package analytics

import common.Format
import legacyutil.ListenerEvent
import player.DecoderReuseEvaluation

/** Kind 0: video input format; kind 1: audio input format. */
class FormatChangedEvent(val eventTime: EventTime, val format: Format?, val evaluation: DecoderReuseEvaluation?, val kind: Int) : ListenerEvent {
    override fun invoke(listener: Any?) {
        val l = listener as AnalyticsListener
        if (kind == 0) l.onVideoInputFormatChanged(eventTime, format, evaluation) else l.onAudioInputFormatChanged(eventTime, format, evaluation)
    }
}
