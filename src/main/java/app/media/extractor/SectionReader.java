/*
 * Collects one PSI section at a time in a 4098-byte buffer, the three header bytes plus the
 * largest 12-bit length. On a unit start it skips the pointer field, reads the three-byte header
 * to learn the section length, then copies that many more bytes, possibly across several packets.
 */
package app.media.extractor;

import util.ByteReader;

/** Assembles PSI sections across packets and hands each, CRC excluded, to its payload reader. */
public final class SectionReader implements TsPayloadReader {
    public interface Payload {
        /** section is positioned at table_id. */
        void consume(ByteReader section);
    }

    final Payload payload;
    final ByteReader section = new ByteReader(0, new byte[4098]);
    boolean waiting = true;

    public SectionReader(Payload payload) {
        this.payload = payload;
    }

    public void reset() {
        waiting = true;
    }

    public void consume(int flags, ByteReader data) {
        if ((flags & 1) != 0) {
            // The pointer field counts the bytes of the previous section's tail that come before
            // the new section; they are skipped.
            data.skipBytes(data.readUnsignedByte());
            section.reset(0);
            waiting = false;
        }
        while (!waiting && data.bytesLeft() > 0) {
            // A table id of 0xFF is stuffing, so the rest is ignored until the next unit start.
            if (section.limit == 0 && data.data[data.position] == (byte) 0xFF) {
                waiting = true;
                return;
            }
            // Until three header bytes are in, only those are requested; after that the 12-bit
            // section length sets the total, e.g. 0x0D gives 16. The minimum of four leaves room
            // for the CRC.
            int need = section.limit < 3 ? 3 : 3 + Math.max(4, (section.data[1] & 0x0F) << 8 | section.data[2] & 0xFF);
            int count = Math.min(data.bytesLeft(), need - section.limit);
            data.readBytes(section.data, section.limit, count);
            section.limit += count;
            if (section.limit == need && need > 3) {
                // Lowering the limit by four hides the CRC from the payload reader.
                section.limit = need - 4;
                payload.consume(section);
                section.reset(0);
            }
        }
    }
}
