// Stand-in: only the members this project calls.
package legacysource;

public class LegacyPeriodId extends source.MediaPeriodId {
    public LegacyPeriodId(Object periodUid) {
        super(periodUid);
    }
}
