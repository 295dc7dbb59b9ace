// Stand-in: only the members this project calls.
package util;

/** Maps 90 kHz stream times to output times: the first adjusted sample lands on firstSampleUs. */
public class TimestampAdjuster {
    /** Makes adjust() add no offset. */
    public static final long NO_OFFSET = Long.MAX_VALUE;
    static final long UNSET = -9223372036854775807L;
    /** The offset added to stream times; unset until the first sample. */
    public long baseTimestampUs = UNSET;
    long firstSampleUs, lastTicks = UNSET;

    public TimestampAdjuster(long firstSampleUs) {
        reset(firstSampleUs);
    }

    public synchronized void reset(long firstSampleUs) {
        this.firstSampleUs = firstSampleUs;
        baseTimestampUs = firstSampleUs == NO_OFFSET ? 0 : UNSET;
        lastTicks = UNSET;
    }

    public long getFirstSampleTime() {
        return firstSampleUs == NO_OFFSET ? UNSET : firstSampleUs;
    }

    public long toUs(long ticks) {
        return ticks * 1000000 / 90000;
    }

    /** Unwraps the 33-bit ticks next to the previous ones, then offsets them. */
    public synchronized long adjust(long ticks) {
        if (lastTicks != UNSET) {
            long wrap = 1L << 33, n = (lastTicks + wrap / 2) / wrap, a = ticks + wrap * (n - 1), b = a + wrap;
            ticks = Math.abs(a - lastTicks) < Math.abs(b - lastTicks) ? a : b;
        }
        lastTicks = ticks;
        if (baseTimestampUs == UNSET) {
            baseTimestampUs = firstSampleUs - toUs(ticks);
        }
        return toUs(ticks) + baseTimestampUs;
    }
}
