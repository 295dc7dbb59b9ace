/*
 * Turns the TS packets of one PID into timed samples. consume is driven once per packet and walks
 * a state machine: it gathers the nine-byte fixed PES header, then its extension, into header,
 * converts the PTS through the shared adjuster, then passes payload bytes to the SampleReader
 * until the declared length runs out or the next unit start closes the packet. init must run
 * before data arrives, because it sets the adjuster and the reader's track output.
 */
package app.media.extractor;

import extractor.ExtractorOutput;
import util.ByteReader;
import util.TimestampAdjuster;

/** Parses PES packets: header with PTS, then the payload to its elementary stream reader. */
public final class PesReader implements TsPayloadReader {
    /** 0 waiting for a unit start, 1 fixed header, 2 header extension, 3 payload. */
    public int state;
    /** Payload bytes left in the current packet, -1 when unbounded. */
    public int payloadSize = -1;
    public final SampleReader reader;
    /**
     * Room for the nine-byte fixed header plus the longest extension that a one-byte length
     * allows.
     */
    final byte[] header = new byte[9 + 255];
    int headerBytes, flags;
    TimestampAdjuster adjuster;

    public PesReader(SampleReader reader) {
        this.reader = reader;
    }

    public void init(TimestampAdjuster adjuster, ExtractorOutput output, int id) {
        this.adjuster = adjuster;
        reader.init(output, id);
    }

    /** Whether the end-of-input flush in HLS has anything to emit. */
    public boolean canConsumeEmptyPacket() {
        return reader.pending.size() > 0;
    }

    public void reset() {
        state = 0;
        payloadSize = -1;
        reader.seek();
    }

    public void consume(int flags, ByteReader data) {
        // A unit start closes any payload still open, such as one of unbounded length, and
        // restarts header collection; shifting by one makes the random-access flag (2) the lowest
        // bit handed to the sample.
        if ((flags & 1) != 0) {
            if (state == 3) {
                reader.packetFinished();
            }
            state = 1;
            headerBytes = 0;
            this.flags = flags >> 1;
        }
        while (data.bytesLeft() > 0) {
            if (state == 0) {
                // Without a valid start code, bytes are dropped until the next unit start.
                data.skipBytes(data.bytesLeft());
            } else if (state == 3) {
                // Narrowing the limit shows the reader only this packet's remaining bytes, so any
                // following header stays in data; for example, payloadSize 100 with 184 bytes left
                // gives 100.
                int count = payloadSize == -1 ? data.bytesLeft() : Math.min(payloadSize, data.bytesLeft());
                int limit = data.limit;
                data.setLimit(data.position + count);
                reader.consume(data);
                data.setLimit(limit);
                // With a bounded length, reaching zero emits the sample at once instead of waiting
                // for the next unit start.
                if (payloadSize != -1 && (payloadSize -= count) == 0) {
                    reader.packetFinished();
                    state = 1;
                    headerBytes = 0;
                }
            } else if ((state == 2 || fill(data, 9) && readFixedHeader()) && fill(data, 9 + (header[8] & 0xFF))) {
                long timeUs = -9223372036854775807L;
                // Bit 0x80 of byte 7 says that a PTS sits in bytes 9 to 13; without it the sample
                // time stays at the unset value.
                if ((header[7] & 0x80) != 0) {
                    // The 33-bit PTS is spread over five bytes with marker bits between; the masks
                    // and shifts drop the markers, and the first term is a long so that bit 32
                    // survives.
                    long pts = (header[9] & 0x0EL) << 29 | (header[10] & 0xFF) << 22 | (header[11] & 0xFE) << 14 | (header[12] & 0xFF) << 7 | (header[13] & 0xFF) >> 1;
                    timeUs = adjuster.adjust(pts);
                }
                reader.packetStarted(timeUs, this.flags);
                state = 3;
            }
        }
    }

    boolean fill(ByteReader data, int size) {
        // Copies at most what is still missing up to size, so repeated calls across packets
        // complete the header; the result is true only once exactly size bytes are held.
        int count = Math.min(data.bytesLeft(), size - headerBytes);
        data.readBytes(header, headerBytes, count);
        headerBytes += count;
        return headerBytes == size;
    }

    /** Checks the start code and takes the packet length; state 2 if valid, else 0. */
    boolean readFixedHeader() {
        if (header[0] != 0 || header[1] != 0 || header[2] != 1) {
            state = 0;
            payloadSize = -1;
            return false;
        }
        int length = (header[4] & 0xFF) << 8 | header[5] & 0xFF;
        // The packet length counts from after byte 5, so it includes bytes 6 to 8 and the
        // extension; for example, length 200 with a 5-byte extension leaves 192 payload bytes.
        // Length 0 means unbounded.
        payloadSize = length == 0 ? -1 : length - 3 - (header[8] & 0xFF);
        state = 2;
        return true;
    }
}
