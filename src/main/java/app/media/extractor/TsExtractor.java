/*
 * Demultiplexes an MPEG transport stream of 188-byte packets starting with sync byte 71 (0x47),
 * passing each packet's payload to the reader registered for its PID, beginning with a section
 * reader on PID 0. read() is called repeatedly and returns 0 to continue, 1 to ask the caller to
 * move the input to seekPosition, or -1 at end of input. When seekEnabled is set outside mode 2
 * and the length is known, the first calls instead find the last and first PCR, compute the
 * duration and publish a seek map, after which a TsSeeker can drive reads. seek() resets timestamp
 * adjusters, buffered bytes, continuity counters and every payload reader. Mode 2 is handled as
 * HLS, with no duration search, no continuity checks and no seek().
 */
package app.media.extractor;

import common.ParserException;

import compat.CompatHelper;

import datasource.SourceException;

import drm.DrmException;

import extractor.DefaultExtractorInput;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.SeekMap;
import extractor.UnseekableSeekMap;

import legacyextractor.BinarySeeker;
import legacyextractor.BitArray;
import legacyextractor.PositionHolder;

import player.PlayerException;

import sectionreader.PatReader;

import subtitle.ParserFactory;

import support.SearchHelper;

import textoutput.TranscodingOutput;

import tsutil.TsUtil;

import upstream.LoadException;

import util.AssertionHelper;
import util.ByteReader;
import util.TimestampAdjuster;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TsExtractor implements Extractor {

    public final ParserFactory subtitleParserFactory;
    public final PayloadReaderFactory payloadReaderFactory;
    public final SparseBooleanArray seenPids;
    /**
     * Last continuity counter seen per PID, used to drop duplicate packets and reset readers on
     * gaps; cleared on every seek.
     */
    public final SparseIntArray continuityCounters;
    /**
     * Payload readers keyed by PID; read() skips any packet whose PID has no reader here.
     */
    public final SparseArray tsPayloadReaders;
    /**
     * Holds up to 9400 bytes, 50 packets, of input; read() compacts it when less than one packet
     * of room remains at the end.
     */
    public final ByteReader tsBuffer;
    /**
     * PIDs whose packets are withheld from their readers until seekEnabled is set, except in mode
     * 2.
     */
    public final SparseBooleanArray pcrPids;
    public final DurationReader durationReader;
    public final int mode;
    public final List timestampAdjusters;
    public final int flags;
    public TsPayloadReader currentReader;
    public boolean seekEnabled;
    public ExtractorOutput output;
    public boolean pendingSeek;
    public TsSeeker seeker;
    public boolean outputInitialized;
    /**
     * -1 until set; any value of 0 or below makes the duration search end without a duration.
     */
    public int pcrPid;
    /**
     * Bytes skipped while hunting for a sync byte since the last whole packet; in mode 2 more than
     * 376 (two packets) fails the parse.
     */
    public int unsyncedBytes;
    public int sequence;

    public TsExtractor(int mode, int flags, ParserFactory subtitleParserFactory, TimestampAdjuster timestampAdjuster, PayloadReaderFactory payloadReaderFactory) {
        this.payloadReaderFactory = payloadReaderFactory;
        this.mode = mode;
        this.flags = flags;
        this.subtitleParserFactory = subtitleParserFactory;
        // Modes 1 and 2 get a fixed single-entry list; other modes get a growable list starting
        // with the given adjuster.
        if (mode != 1 && mode != 2) {
            ArrayList arrayList = new ArrayList();
            this.timestampAdjusters = arrayList;
            arrayList.add(timestampAdjuster);
        } else {
            this.timestampAdjusters = Collections.singletonList(timestampAdjuster);
        }
        this.tsBuffer = new ByteReader(0, new byte[9400]);
        this.seenPids = new SparseBooleanArray();
        this.pcrPids = new SparseBooleanArray();
        this.tsPayloadReaders = new SparseArray();
        this.continuityCounters = new SparseIntArray();
        this.durationReader = new DurationReader(1);
        this.output = ExtractorOutput.PLACEHOLDER;
        this.pcrPid = -1;
        seenPids.clear();
        tsPayloadReaders.clear();
        SparseArray initialReaders = new SparseArray();
        int size = initialReaders.size();
        for (int index = 0; index < size; index++) {
            tsPayloadReaders.put(initialReaders.keyAt(index), (TsPayloadReader) initialReaders.valueAt(index));
        }
        PatReader patReader = new PatReader();
        patReader.extractor = this;
        byte[] bytes = new byte[4];
        patReader.bitArray = new BitArray(bytes, bytes.length, 3, (byte) 0);
        // PID 0 is the only PID with a reader after construction: a SectionReader around a
        // PatReader that holds a reference to this extractor.
        tsPayloadReaders.put(0, new SectionReader(patReader));
        currentReader = null;
    }

    @Override
    public final void seek(long position, long timeUs) {
        SparseArray sparseArray = this.tsPayloadReaders;
        List list = this.timestampAdjusters;
        // Seeking is not supported in mode 2.
        AssertionHelper.checkState(this.mode != 2);
        int size = list.size();
        for (int index = 0; index < size; index++) {
            TimestampAdjuster adjuster = (TimestampAdjuster) list.get(index);
            long baseTimestamp;
            synchronized (adjuster) {
                baseTimestamp = adjuster.baseTimestampUs;
            }
            // An adjuster is reset to timeUs when it has no base timestamp yet, or when its first
            // sample time is known, nonzero and different from timeUs; a first sample time of 0
            // leaves it as it is.
            boolean reset = baseTimestamp == -9223372036854775807L;
            if (!reset) {
                long firstSampleTime = adjuster.getFirstSampleTime();
                reset = firstSampleTime != -9223372036854775807L && firstSampleTime != 0 && firstSampleTime != timeUs;
            }
            if (reset) {
                adjuster.reset(timeUs);
            }
        }
        // A seek to time 0 does not retarget the binary seeker.
        if (timeUs != 0) {
            BinarySeeker binarySeeker = this.seeker;
            if (binarySeeker != null) {
                binarySeeker.setSeekTargetUs(timeUs);
            }
        }
        // Dropping buffered bytes and counters makes the next packet start a fresh continuity
        // sequence, and resetting every reader discards partial payloads from before the seek.
        this.tsBuffer.reset(0);
        this.continuityCounters.clear();
        for (int index = 0; index < sparseArray.size(); index++) {
            ((TsPayloadReader) sparseArray.valueAt(index)).reset();
        }
        this.unsyncedBytes = 0;
    }

    @Override
    public final void init(ExtractorOutput extractorOutput) {
        // Unless flag bit 1 is set, the output is wrapped in a TranscodingOutput built with the
        // subtitle parser factory.
        if ((this.flags & 1) == 0) {
            extractorOutput = new TranscodingOutput(extractorOutput, this.subtitleParserFactory);
        }
        this.output = extractorOutput;
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws PlayerException, InterruptedIOException, UnsupportedEncodingException, ParserException, SourceException, DrmException, LoadException {
        long inputLength = input.getLength();
        boolean isHls = this.mode == 2;
        if (this.seekEnabled) {
            // The duration search runs once, only with a known length and outside mode 2, spread
            // over several calls: last PCR, then first PCR, then their difference.
            if (inputLength != -1 && !isHls && !durationReader.durationRead) {
                int readerPcrPid = this.pcrPid;
                TimestampAdjuster adjuster = durationReader.adjuster;
                ByteReader searchBuffer = durationReader.buffer;
                // Without a PCR PID no duration can be measured, so the search ends at once.
                if (readerPcrPid <= 0) {
                    durationReader.finishRead(input);
                    return 0;
                }
                if (!durationReader.lastPcrRead) {
                    long length = input.getLength();
                    // Searches at most the last 112,800 bytes (600 packets); if the input is not
                    // already at that start, returns 1 so the caller repositions and calls again.
                    int bytesToSearch = (int) Math.min(112800, length);
                    long searchStart = length - bytesToSearch;
                    if (input.getPosition() != searchStart) {
                        seekPosition.position = searchStart;
                        return 1;
                    }
                    searchBuffer.reset(bytesToSearch);
                    input.resetPeekPosition();
                    input.peek(0, bytesToSearch, searchBuffer.data);
                    int start = searchBuffer.position;
                    int limit = searchBuffer.limit;
                    long lastPcr = -9223372036854775807L;
                    // walks back from the end; a packet start needs five sync bytes (71) 188 bytes apart
                    candidates:
                    for (int candidate = limit - 188; candidate >= start; candidate--) {
                        byte[] searchData = searchBuffer.data;
                        int consecutive = 0;
                        // At candidate = limit - 188 only offsets -4 to 0 lie inside the buffer,
                        // so exactly those five must hold 71; a confirmed candidate without a PCR
                        // breaks only the inner loop and the walk moves one byte back.
                        for (int offset = -4; offset <= 4; offset++) {
                            int index = (offset * 188) + candidate;
                            if (index < start || index >= limit || searchData[index] != 71) {
                                consecutive = 0;
                                continue;
                            }
                            if (++consecutive == 5) {
                                long pcr = TsUtil.readPcr(searchBuffer, candidate, readerPcrPid);
                                if (pcr != -9223372036854775807L) {
                                    lastPcr = pcr;
                                    break candidates;
                                }
                                break;
                            }
                        }
                    }
                    // lastPcr stays unset when no candidate held a PCR, which ends the search on
                    // the next call.
                    durationReader.lastPcr = lastPcr;
                    durationReader.lastPcrRead = true;
                    return 0;
                }
                if (durationReader.lastPcr == -9223372036854775807L) {
                    durationReader.finishRead(input);
                    return 0;
                }
                if (!durationReader.firstPcrRead) {
                    // The first PCR is searched in the first 112,800 bytes from position 0,
                    // returning 1 when a reposition is needed; every byte equal to 71 is tried
                    // without the five-packet check.
                    int bytesToSearch = (int) Math.min(112800, input.getLength());
                    long position = input.getPosition();
                    long searchStart = 0;
                    if (position != searchStart) {
                        seekPosition.position = searchStart;
                        return 1;
                    }
                    searchBuffer.reset(bytesToSearch);
                    input.resetPeekPosition();
                    input.peek(0, bytesToSearch, searchBuffer.data);
                    int start = searchBuffer.position;
                    int limit = searchBuffer.limit;
                    long firstPcr = -9223372036854775807L;
                    for (; start < limit; start++) {
                        if (searchBuffer.data[start] == 71) {
                            long pcr = TsUtil.readPcr(searchBuffer, start, readerPcrPid);
                            if (pcr != -9223372036854775807L) {
                                firstPcr = pcr;
                                break;
                            }
                        }
                    }
                    durationReader.firstPcr = firstPcr;
                    durationReader.firstPcrRead = true;
                    return 0;
                }
                long firstPcrValue = durationReader.firstPcr;
                if (firstPcrValue == -9223372036854775807L) {
                    durationReader.finishRead(input);
                    return 0;
                }
                long firstUs = adjuster.adjust(firstPcrValue);
                // Duration is the adjusted last PCR minus the adjusted first PCR, so a PCR wrap
                // between them is unwrapped.
                durationReader.durationUs = adjuster.adjust(durationReader.lastPcr) - firstUs;
                durationReader.finishRead(input);
                return 0;
            }
            // Publishes a seek map once: a TsSeeker when a duration was found, otherwise an
            // unseekable map carrying the unset duration.
            if (!this.outputInitialized) {
                this.outputInitialized = true;
                long durationUs = durationReader.durationUs;
                if (durationUs != -9223372036854775807L) {
                    TimestampAdjuster seekAdjuster = durationReader.adjuster;
                    int seekPcrPid = this.pcrPid;
                    SearchHelper searchHelper = new SearchHelper();
                    CompatHelper pcrHelper = new CompatHelper(seekPcrPid, seekAdjuster);
                    // Search steps use 188-byte packets; the search stops once its range is 940 bytes (five packets).
                    TsSeeker newSeeker = this.seeker = new TsSeeker(searchHelper, pcrHelper, durationUs, 1L + durationUs, 0L, inputLength, 188L, 940);
                    this.output.seekMap(newSeeker.seekMap);
                } else {
                    this.output.seekMap(new UnseekableSeekMap(durationUs));
                }
            }
            // pendingSeek is set when seekEnabled turns on mid-parse; the extractor then resets
            // and, unless already at position 0, returns 1 to reread from the start.
            if (this.pendingSeek) {
                this.pendingSeek = false;
                seek(0L, 0L);
                if (input.getPosition() != 0L) {
                    seekPosition.position = 0L;
                    return 1;
                }
            }
            BinarySeeker activeSeeker = this.seeker;
            // While a binary seek is in progress, the seeker drives reading instead of packet
            // parsing.
            if (activeSeeker != null && activeSeeker.seekOperation != null) {
                return activeSeeker.handlePendingSeek(input, seekPosition);
            }
        }
        ByteReader packetBuffer = this.tsBuffer;
        byte[] data = packetBuffer.data;
        // When fewer than 188 bytes of room remain after position, unread bytes move to the front;
        // for example position 9300 with limit 9400 moves 100 bytes to index 0.
        if (9400 - packetBuffer.position < 188) {
            int bytesLeft = packetBuffer.bytesLeft();
            if (bytesLeft > 0) {
                System.arraycopy(data, packetBuffer.position, data, 0, bytesLeft);
            }
            packetBuffer.resetData(bytesLeft, data);
        }
        while (true) {
            int bytesLeft = packetBuffer.bytesLeft();
            if (bytesLeft >= 188) {
                break;
            }
            int writeOffset = packetBuffer.limit;
            int read = input.read(data, writeOffset, 9400 - writeOffset);
            // At end of input, each PES reader in state 3 with unknown payload size gets one last
            // consume call with flag 1 and an empty buffer, except excluded readers or readers
            // that cannot take it in mode 2, and -1 is returned.
            if (read == -1) {
                for (int index = 0; index < this.tsPayloadReaders.size(); index++) {
                    TsPayloadReader reader = (TsPayloadReader) this.tsPayloadReaders.valueAt(index);
                    if (reader instanceof PesReader) {
                        PesReader pesReader = (PesReader) reader;
                        boolean canConsume = !isHls || pesReader.canConsumeEmptyPacket();
                        if (pesReader.state == 3 && pesReader.payloadSize == -1 && (!isHls || !(pesReader.reader instanceof ExcludedElementaryReader)) && canConsume) {
                            pesReader.consume(1, new ByteReader());
                        }
                    }
                }
                return -1;
            }
            packetBuffer.setLimit(writeOffset + read);
        }
        int bufferStart = packetBuffer.position;
        int bufferLimit = packetBuffer.limit;
        int syncIndex = bufferStart;
        // Skips to the next sync byte; skipped bytes add to unsyncedBytes until a whole packet
        // fits after one.
        while (syncIndex < bufferLimit && data[syncIndex] != 71) {
            syncIndex++;
        }
        packetBuffer.setPosition(syncIndex);
        int packetEnd = syncIndex + 188;
        if (packetEnd > bufferLimit) {
            int unsynced = (syncIndex - bufferStart) + this.unsyncedBytes;
            this.unsyncedBytes = unsynced;
            if (this.mode == 2 && unsynced > 376) {
                throw ParserException.create(null, "Cannot find sync byte. Most likely not a Transport Stream.");
            }
        } else {
            this.unsyncedBytes = 0;
        }
        int currentLimit = packetBuffer.limit;
        // If no whole packet follows the sync byte, returns 0 so the next call reads more input.
        if (packetEnd > currentLimit) {
            return 0;
        }
        // Header bits: 0x800000 transport error (packet dropped), 0x400000 payload unit start
        // (flag 1), 0x1FFF00 the 13-bit PID, 0x20 adaptation field, 0x10 payload present, low 4
        // bits continuity counter.
        int header = packetBuffer.readInt();
        if ((8388608 & header) != 0) {
            packetBuffer.setPosition(packetEnd);
            return 0;
        }
        int packetFlags = (4194304 & header) != 0 ? 1 : 0;
        int pid = (2096896 & header) >> 8;
        boolean hasAdaptationField = (header & 32) != 0;
        TsPayloadReader payloadReader = null;
        // Packets without a payload, or on a PID with no reader, are skipped whole.
        if ((header & 16) != 0) {
            payloadReader = (TsPayloadReader) this.tsPayloadReaders.get(pid);
        }
        if (payloadReader == null) {
            packetBuffer.setPosition(packetEnd);
            return 0;
        }
        // A first packet on a PID defaults the previous counter to current - 1, so it counts as in
        // sequence. An equal counter marks a duplicate, which is dropped; anything but previous +
        // 1 mod 16 resets the reader, so previous 15 expects 0.
        if (this.mode != 2) {
            int continuityCounter = header & 15;
            int previousCounter = this.continuityCounters.get(pid, continuityCounter - 1);
            this.continuityCounters.put(pid, continuityCounter);
            if (previousCounter == continuityCounter) {
                packetBuffer.setPosition(packetEnd);
                return 0;
            }
            if (continuityCounter != (previousCounter + 1) % 16) {
                payloadReader.reset();
            }
        }
        if (hasAdaptationField) {
            int adaptationLength = packetBuffer.readUnsignedByte();
            // Bit 64 of the adaptation flags is the random access indicator, passed on as flag 2.
            // The length includes the flags byte, hence the -1. A zero length has no flags byte.
            if (adaptationLength > 0) {
                packetFlags |= (packetBuffer.readUnsignedByte() & 64) != 0 ? 2 : 0;
                packetBuffer.skipBytes(adaptationLength - 1);
            }
        }
        // seekEnabled is captured before consume because it can change during that call; a change
        // to true then sets pendingSeek so the stream is reparsed from the start.
        boolean wasSeekEnabled = this.seekEnabled;
        if (isHls || wasSeekEnabled || !this.pcrPids.get(pid, false)) {
            // The limit is narrowed to the packet end so the reader sees only this packet, then
            // restored for the rest of the buffer.
            packetBuffer.setLimit(packetEnd);
            payloadReader.consume(packetFlags, packetBuffer);
            packetBuffer.setLimit(currentLimit);
        }
        if (!isHls && !wasSeekEnabled && this.seekEnabled && inputLength != -1) {
            this.pendingSeek = true;
        }
        packetBuffer.setPosition(packetEnd);
        return 0;
    }

    @Override
    public final boolean sniff(ExtractorInput input) {
        // Peeks 940 bytes, five packets, and skips the input to the first offset below 188 with
        // sync bytes at all five packet starts; for example sync bytes at 3, 191, 379, 567 and 755
        // skip 3 bytes.
        byte[] buffer = this.tsBuffer.data;
        DefaultExtractorInput defaultInput = (DefaultExtractorInput) input;
        defaultInput.peekFully(buffer, 0, 940, false);
        // looks for an offset where five consecutive packets start with the sync byte
        candidates:
        for (int start = 0; start < 188; start++) {
            for (int packet = 0; packet < 5; packet++) {
                if (buffer[(packet * 188) + start] != 71) {
                    continue candidates;
                }
            }
            defaultInput.skipFully(start, false);
            return true;
        }
        return false;
    }

    /**
     * Holds nothing that needs freeing, so release does no work.
     */
    @Override
    public final void release() {
    }
}
