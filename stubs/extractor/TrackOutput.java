// Stand-in: only the members this project calls.
package extractor;

/** Receives one track's samples. */
public interface TrackOutput {
    void sample(long timeUs, int flags, byte[] data);
}
