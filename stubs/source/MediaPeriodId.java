// Stand-in: only the members this project calls.
package source;

import java.util.Objects;

public class MediaPeriodId {
    public final Object periodUid;

    public MediaPeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(((MediaPeriodId) o).periodUid, periodUid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(periodUid);
    }
}
