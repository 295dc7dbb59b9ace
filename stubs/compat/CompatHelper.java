// Stand-in: only the members this project calls.
package compat;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import extractor.ExtractorInput;
import tsutil.TsUtil;
import util.ByteReader;
import util.TimestampAdjuster;

/** Two roles: an insertion-ordered map builder, and the PCR search step of the TS seeker. */
public class CompatHelper {
    private final Map<Object, Object> entries;
    public final int pcrPid;
    public final TimestampAdjuster adjuster;

    public CompatHelper(int expectedSize, int expectedValues) {
        entries = new LinkedHashMap<>(expectedSize);
        pcrPid = -1;
        adjuster = null;
    }

    public CompatHelper(int pcrPid, TimestampAdjuster adjuster) {
        entries = null;
        this.pcrPid = pcrPid;
        this.adjuster = adjuster;
    }

    public CompatHelper put(Object key, Object value) {
        entries.put(key, value);
        return this;
    }

    /**
     * Peeks up to 112800 bytes (600 packets, as the duration probe; not past ceiling) for PCRs on pcrPid;
     * the first sets baseUs when it is unset. Returns {baseUs, position of the last PCR packet at most
     * targetUs after baseUs or -1, 1 if a later PCR passes targetUs else 0}.
     */
    public long[] search(ExtractorInput input, long targetUs, long baseUs, long ceiling) {
        long start = input.getPosition(), lastPos = -1;
        int n = (int) Math.min(112800, ceiling - start);
        ByteReader buf = new ByteReader(n, new byte[n]);
        input.resetPeekPosition();
        input.peek(0, n, buf.data);
        for (int i = 0; i < n; i++) {
            long pcr = buf.data[i] == 71 ? TsUtil.readPcr(buf, i, pcrPid) : -9223372036854775807L;
            if (pcr == -9223372036854775807L) {
                continue;
            }
            long timeUs = adjuster.adjust(pcr);
            if (baseUs == -9223372036854775807L) {
                baseUs = timeUs;
            }
            if (timeUs - baseUs > targetUs) {
                return new long[] {baseUs, lastPos, lastPos < 0 ? 0 : 1};
            }
            lastPos = start + i;
        }
        return new long[] {baseUs, lastPos, 0};
    }

    public Map<Object, Object> build() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }
}
