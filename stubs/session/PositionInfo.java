// Stand-in: only the members this project calls.
package session;

public class PositionInfo {
    public final long eventTime;
    public final int mediaItemIndex;

    public PositionInfo(long eventTime, int mediaItemIndex) {
        this.eventTime = eventTime;
        this.mediaItemIndex = mediaItemIndex;
    }
}
