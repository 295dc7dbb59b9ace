// Stand-in: only the members this project calls.
package tracking;

import collect.ImmutableItems;
import common.Period;
import common.Timeline;
import java.util.HashMap;
import java.util.Map;
import legacysource.LegacyPeriodId;
import player.PlayerImpl;
import source.MediaPeriodId;

public class PeriodQueueTracker {
    public Object mediaPeriodQueue = ImmutableItems.copyOf(java.util.Collections.emptyList()), playingMediaPeriod, readingMediaPeriod, currentPlayerMediaPeriod;
    public final Period period;
    /** The timeline of each tracked period. */
    public final Map<Object, Timeline> mediaPeriodTimelines = new HashMap<>();

    public PeriodQueueTracker(Period period) {
        this.period = period;
    }

    /**
     * This maps only the three tracked periods, all to the given timeline, while the library's
     * tracker also maps queued periods and keeps an old timeline when the new one lacks the
     * period.
     */
    public void updateTimelines(Timeline timeline) {
        mediaPeriodTimelines.clear();
        for (Object id : new Object[] {playingMediaPeriod, readingMediaPeriod, currentPlayerMediaPeriod}) {
            if (id != null) {
                mediaPeriodTimelines.put(id, timeline);
            }
        }
    }

    public void updateLegacyTimelines(Timeline timeline) {
        updateTimelines(timeline);
    }

    /** The queued period the player is in, else the playing one. */
    public static MediaPeriodId findCurrentPeriod(PlayerImpl player, ImmutableItems queue, MediaPeriodId playing, Period period) {
        Timeline timeline = player.getCurrentTimeline();
        if (player.currentPeriodIndex >= timeline.periodUids.size()) {
            return playing;
        }
        Object uid = timeline.getPeriod(player.currentPeriodIndex, period).uid;
        for (Object id : queue) {
            if (((MediaPeriodId) id).periodUid.equals(uid)) {
                return (MediaPeriodId) id;
            }
        }
        return playing;
    }

    public static LegacyPeriodId findLegacyCurrentPeriod(PlayerImpl player, ImmutableItems queue, LegacyPeriodId playing, Period period) {
        return (LegacyPeriodId) findCurrentPeriod(player, queue, playing, period);
    }
}
