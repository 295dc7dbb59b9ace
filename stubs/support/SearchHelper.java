// Stand-in: only the members this project calls.
package support;

/** Converts a seek time into the time the binary search aims at. */
public class SearchHelper {
    public long toSearchTime(long timeUs) {
        return timeUs;
    }
}
