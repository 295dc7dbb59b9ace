package app.media.extractor;

import compat.CompatHelper;
import legacyextractor.BinarySeeker;
import support.SearchHelper;

/** Binary seeker over a TS file by the PCRs of its PCR PID. */
public final class TsSeeker extends BinarySeeker {
    public TsSeeker(SearchHelper converter, CompatHelper pcrSearcher, long durationUs, long ceilingTimeUs, long floorPosition, long ceilingPosition, long packetSize, int minSearchRange) {
        super(converter, pcrSearcher, durationUs, ceilingTimeUs, floorPosition, ceilingPosition, packetSize, minSearchRange);
    }
}
