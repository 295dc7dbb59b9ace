// Stand-in: only the members this project calls.
package sectionreader;

import app.media.extractor.PmtReader;
import app.media.extractor.SectionReader;
import app.media.extractor.TsExtractor;
import legacyextractor.BitArray;
import util.ByteReader;

/** Reads program association tables: registers a PMT reader for each program's PID once. */
public class PatReader implements SectionReader.Payload {
    public TsExtractor extractor;
    /** Scratch for one 4-byte PAT entry. */
    public BitArray bitArray;

    public void consume(ByteReader section) {
        if (section.readUnsignedByte() != 0) {
            return;
        }
        section.skipBytes(7);
        while (section.bytesLeft() >= 4) {
            section.readBytes(bitArray.data, 0, 4);
            bitArray.bitPosition = 0;
            int program = bitArray.readBits(16);
            bitArray.readBits(3);
            int pid = bitArray.readBits(13);
            if (program != 0 && extractor.tsPayloadReaders.get(pid) == null) {
                extractor.tsPayloadReaders.put(pid, new SectionReader(new PmtReader(extractor)));
            }
        }
    }
}
