// Stand-in: only the members this project calls.
package player;

import analytics.AnalyticsCollector;
import common.Period;
import common.Timeline;

public class PlayerImpl {
    public MediaMetadata mediaMetadata;
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector(this, new Period());
    public Timeline timeline = new Timeline();
    public int currentPeriodIndex;

    public Timeline getCurrentTimeline() {
        return timeline;
    }
}
