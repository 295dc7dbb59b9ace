// Stand-in: only the members this project calls.
package extractor;

public class UnseekableSeekMap implements SeekMap {
    public final long durationUs;

    public UnseekableSeekMap(long durationUs) {
        this.durationUs = durationUs;
    }

    public boolean isSeekable() {
        return false;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public long getPosition(long timeUs) {
        return 0;
    }
}
