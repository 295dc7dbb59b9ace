/*
 * Buffers the payload of one PES packet between packetStarted and packetFinished, then writes it
 * to its track as a single sample with the packet's time and flags; seek discards a partial
 * packet.
 */
package app.media.extractor;

import extractor.ExtractorOutput;
import extractor.TrackOutput;
import java.io.ByteArrayOutputStream;
import util.ByteReader;

/** Elementary stream reader: writes each PES packet's payload as one sample. */
public class SampleReader {
    /** Track type: 1 audio, 2 video, 5 metadata. */
    public final int type;
    public TrackOutput output;
    final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    long timeUs;
    int flags;
    boolean started;

    public SampleReader(int type) {
        this.type = type;
    }

    public void init(ExtractorOutput extractorOutput, int id) {
        output = extractorOutput.track(id, type);
    }

    public void packetStarted(long timeUs, int flags) {
        this.timeUs = timeUs;
        this.flags = flags;
        started = true;
    }

    public void consume(ByteReader data) {
        int count = data.bytesLeft();
        pending.write(data.data, data.position, count);
        data.skipBytes(count);
    }

    public void packetFinished() {
        // Bytes gathered without packetStarted have no time, so they are discarded instead of
        // written.
        if (started) {
            output.sample(timeUs, flags, pending.toByteArray());
        }
        seek();
    }

    public void seek() {
        pending.reset();
        started = false;
    }
}
