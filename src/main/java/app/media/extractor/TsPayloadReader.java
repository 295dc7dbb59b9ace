package app.media.extractor;

import util.ByteReader;

/** Reads the payloads of the TS packets on one PID. */
public interface TsPayloadReader {
    /** Drops partial state, e.g. after a seek or a continuity gap. */
    void reset();

    /** flags: 1 = payload unit start, 2 = random access. data is positioned at the payload. */
    void consume(int flags, ByteReader data);
}
