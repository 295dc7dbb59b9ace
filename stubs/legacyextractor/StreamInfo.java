// Stand-in: only the members this project calls.
package legacyextractor;

public class StreamInfo {
    public int sampleRate;
    public long totalSamples;
}
