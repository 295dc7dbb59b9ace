// Stand-in: only the members this project calls.
package common;

import java.util.Arrays;
import java.util.List;

public class Timeline {
    public final List<Object> periodUids;

    public Timeline(Object... periodUids) {
        this.periodUids = Arrays.asList(periodUids);
    }

    /**
     * Always fills uid, unlike the media library, whose two-argument getPeriod leaves uid null.
     */
    public Period getPeriod(int index, Period period) {
        period.uid = periodUids.get(index);
        return period;
    }
}
