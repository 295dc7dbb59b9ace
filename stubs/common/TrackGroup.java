// Stand-in: only the members this project calls.
package common;

public class TrackGroup {
    public final Object[] formats;
    public final int length;

    public TrackGroup(Object... formats) {
        this.formats = formats;
        this.length = formats.length;
    }
}
