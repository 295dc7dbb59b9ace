// Stand-in: only the members this project calls.
package legacyextractor;

import util.ByteReader;

public interface SampleConsumer {
    void dispatchBuffers(long timeUs, ByteReader buffer);
}
