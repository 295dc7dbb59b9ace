package app.media.extractor;

import extractor.ExtractorInput;
import util.ByteReader;
import util.TimestampAdjuster;

/** State of the duration probe: last PCR near the end, first PCR near the start. */
public final class DurationReader {
    public boolean durationRead, lastPcrRead, firstPcrRead;
    public long lastPcr = -9223372036854775807L, firstPcr = -9223372036854775807L, durationUs = -9223372036854775807L;
    public final TimestampAdjuster adjuster = new TimestampAdjuster(TimestampAdjuster.NO_OFFSET);
    public final ByteReader buffer = new ByteReader();

    public DurationReader(int unused) {
    }

    public int finishRead(ExtractorInput input) {
        durationRead = true;
        buffer.resetData(0, new byte[0]);
        input.resetPeekPosition();
        return 0;
    }
}
