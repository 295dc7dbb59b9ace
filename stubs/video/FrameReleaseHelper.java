// Stand-in: only the members this project calls.
package video;

public class FrameReleaseHelper {
    public long vsyncDurationNs = -9223372036854775807L, vsyncOffsetNs = -9223372036854775807L;
}
