// Stand-in: only the members this project calls.
package seeking;

public interface FrameMapper {
    long timeUsToFrame(long timeUs);
}
