// Stand-in: only the members this project calls.
package session;

public class PositionUtil {
    /** A new position may replace the current one only for the same media item. */
    public static boolean isCompatible(PositionInfo incoming, PositionInfo current) {
        return incoming.mediaItemIndex == current.mediaItemIndex;
    }
}
