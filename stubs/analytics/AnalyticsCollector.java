// Stand-in: only the members this project calls.
package analytics;

import common.Period;
import drm.DrmEventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import legacyutil.ListenerEvent;
import player.PlayerImpl;
import source.MediaPeriodId;
import tracking.PeriodQueueTracker;

/**
 * Every EventTime made here has window index 0 and takes its period as passed or tracked. The
 * player library's collector instead takes the window index from the current timeline.
 */
public class AnalyticsCollector {
    public final PlayerImpl player;
    public final PeriodQueueTracker queueTracker;
    public final List<Object> listeners = new CopyOnWriteArrayList<>();
    /** The latest event time sent for each event id. */
    public final Map<Integer, EventTime> eventTimes = new HashMap<>();

    public AnalyticsCollector(PlayerImpl player, Period period) {
        this.player = player;
        this.queueTracker = new PeriodQueueTracker(period);
    }

    public EventTime generateReadingMediaPeriodEventTime() {
        return new EventTime(0, queueTracker.readingMediaPeriod);
    }

    public PeriodQueueTracker getMediaPeriodQueueTracker() {
        return queueTracker;
    }

    public EventTime generateEventTime(Object mediaPeriodId) {
        return new EventTime(0, mediaPeriodId);
    }

    /** An event time for the period the player is in now. */
    public EventTime generateCurrentEventTime() {
        return new EventTime(0, queueTracker.currentPlayerMediaPeriod);
    }

    public void dispatchEvent(EventTime eventTime, int eventId, ListenerEvent event) {
        sendEvent(eventTime, eventId, event);
    }

    public void reportEvent(EventTime eventTime, int eventId, ListenerEvent event) {
        sendEvent(eventTime, eventId, event);
    }

    public void sendEvent(EventTime eventTime, int eventId, ListenerEvent event) {
        eventTimes.put(eventId, eventTime);
        for (Object listener : listeners) {
            event.invoke(listener);
        }
    }

    public void onDrmSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error) {
        sendEvent(new EventTime(windowIndex, mediaPeriodId), 1024, l -> ((DrmEventListener) l).onDrmSessionManagerError(windowIndex, mediaPeriodId, error));
    }
}
