// Stand-in: only the members this project calls.
package text;

public class CueGroup {
    public static final CueGroup EMPTY = new CueGroup();
    public final Object[] cues;

    public CueGroup(Object... cues) {
        this.cues = cues;
    }
}
