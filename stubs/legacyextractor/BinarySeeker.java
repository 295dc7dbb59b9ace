// Stand-in: only the members this project calls.
package legacyextractor;

import compat.CompatHelper;
import extractor.ExtractorInput;
import extractor.SeekMap;
import support.SearchHelper;

/**
 * Binary search over byte positions for the last PCR at most the target time after the first PCR. The
 * first step probes the floor position to learn that first PCR; seek targets count from it.
 */
public class BinarySeeker {
    static final long UNSET = -9223372036854775807L;
    public final SearchHelper converter;
    public final CompatHelper searcher;
    public final long durationUs, ceilingTimeUs, floorPosition, ceilingPosition, step;
    /** The search stops once its byte range is at most this. */
    public final int minSearchRange;
    /** The pending target time (Long), null when no seek is pending. */
    public Object seekOperation;
    long baseUs = UNSET, low, high;

    public final SeekMap seekMap = new SeekMap() {
        public boolean isSeekable() {
            return true;
        }

        public long getDurationUs() {
            return durationUs;
        }

        public long getPosition(long timeUs) {
            return floorPosition + (long) ((ceilingPosition - floorPosition) * (double) timeUs / ceilingTimeUs) / step * step;
        }
    };

    public BinarySeeker(SearchHelper converter, CompatHelper searcher, long durationUs, long ceilingTimeUs, long floorPosition, long ceilingPosition, long step, int minSearchRange) {
        this.converter = converter;
        this.searcher = searcher;
        this.durationUs = durationUs;
        this.ceilingTimeUs = ceilingTimeUs;
        this.floorPosition = floorPosition;
        this.ceilingPosition = ceilingPosition;
        this.step = step;
        this.minSearchRange = minSearchRange;
    }

    public void setSeekTargetUs(long timeUs) {
        seekOperation = converter.toSearchTime(timeUs);
        low = floorPosition;
        high = ceilingPosition;
    }

    /** One step: 1 with holder.position to reopen the input there, else 0. */
    public int handlePendingSeek(ExtractorInput input, PositionHolder holder) {
        boolean last = high - low <= minSearchRange;
        long position = baseUs == UNSET || last ? low : low + (high - low) / 2 / step * step;
        if (input.getPosition() != position) {
            holder.position = position;
            return 1;
        }
        long[] found = searcher.search(input, (Long) seekOperation, baseUs, ceilingPosition);
        baseUs = found[0];
        if (baseUs == UNSET || found[2] == 1 || last) {
            seekOperation = null;
            holder.position = found[1] < 0 ? low : found[1];
            return holder.position == position ? 0 : 1;
        }
        if (found[1] < 0) {
            high = position;
        } else {
            low = found[1];
        }
        return 0;
    }
}
