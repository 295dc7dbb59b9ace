/*
 * Handles program map sections handed over by a SectionReader and fills the extractor's shared
 * maps. Each new elementary stream PID gets a reader from the factory, which is initialised with
 * the first timestamp adjuster and the output and registered so that later packets on that PID
 * reach it.
 */
package app.media.extractor;

import util.ByteReader;
import util.TimestampAdjuster;

/**
 * Reads program map tables: registers one reader per new elementary stream, sets the PCR PID and, on the
 * first table, ends the tracks and enables seeking. Repeated tables change nothing.
 */
public final class PmtReader implements SectionReader.Payload {
    final TsExtractor extractor;

    public PmtReader(TsExtractor extractor) {
        this.extractor = extractor;
    }

    public void consume(ByteReader section) {
        TsExtractor ts = extractor;
        // Table id 2 is the program map table; any other table is ignored.
        if (section.readUnsignedByte() != 2) {
            return;
        }
        // Skips the section length, program number, version and section-number bytes, which leaves
        // the PCR PID field next.
        section.skipBytes(7);
        int pcrPid = section.readUnsignedShort() & 0x1FFF;
        section.skipBytes(section.readUnsignedShort() & 0xFFF);
        // Five bytes is the fixed part of one stream entry; the CRC has already been cut off by
        // SectionReader.
        while (section.bytesLeft() >= 5) {
            int streamType = section.readUnsignedByte();
            int pid = section.readUnsignedShort() & 0x1FFF;
            section.skipBytes(section.readUnsignedShort() & 0xFFF);
            // A PID already seen keeps its first reader even if a later table lists another type;
            // it is marked even when the factory returns null, so an unsupported stream is not
            // retried.
            if (ts.seenPids.get(pid)) {
                continue;
            }
            ts.seenPids.put(pid, true);
            TsPayloadReader reader = ts.payloadReaderFactory.create(streamType, pid);
            if (reader instanceof PesReader) {
                ((PesReader) reader).init((TimestampAdjuster) ts.timestampAdjusters.get(0), ts.output, pid);
            }
            if (reader != null) {
                ts.tsPayloadReaders.put(pid, reader);
            }
        }
        ts.pcrPid = pcrPid;
        ts.pcrPids.put(pcrPid, true);
        if (!ts.seekEnabled) {
            ts.output.endTracks();
            ts.seekEnabled = true;
        }
    }
}
