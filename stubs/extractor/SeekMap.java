// Stand-in: only the members this project calls.
package extractor;

public interface SeekMap {
    boolean isSeekable();

    long getDurationUs();

    /** Byte position to start reading from for a seek to timeUs. */
    long getPosition(long timeUs);
}
