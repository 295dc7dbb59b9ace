// Stand-in: only the members this project calls.
package analytics;

/** Time and period of an analytics event. */
public class EventTime {
    public int windowIndex;
    public Object mediaPeriodId;

    public EventTime() {
    }

    public EventTime(int windowIndex, Object mediaPeriodId) {
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }
}
