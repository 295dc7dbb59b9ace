/*
 * Drives TsExtractor over transport streams built in memory and checks what reaches a recording
 * output. stream chains section and pes output through packet to produce a PAT, a PMT and
 * interleaved video and audio packets. Its edit hook lets a test inject faults. run loops read,
 * reopening the input wherever a seek is requested, and returns those positions. Tests compare
 * sample times, seek maps and seek landings with values derived from the 90 kHz timing.
 */
package app.media.extractor

import common.ParserException
import extractor.DefaultExtractorInput
import extractor.ExtractorOutput
import extractor.SeekMap
import extractor.TrackOutput
import legacyextractor.PositionHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import textoutput.TranscodingOutput
import util.TimestampAdjuster

@RunWith(RobolectricTestRunner::class)
class TsExtractorTest {
    /**
     * Records sample times per track id, each seek map and each endTracks call. Several tests run
     * one extractor after another against this same instance, so the results accumulate.
     */
    class Out : ExtractorOutput {
        val samples = mutableMapOf<Int, MutableList<Long>>()
        val maps = mutableListOf<SeekMap>()
        var ends = 0
        override fun track(id: Int, type: Int) = TrackOutput { t, _, _ -> samples.getOrPut(id) { mutableListOf() } += t }
        override fun endTracks() { ends++ }
        override fun seekMap(m: SeekMap) { maps += m }
    }

    private val out = Out()
    /**
     * The duration the tests expect from a seek map that has no known duration.
     */
    private val unset = -9223372036854775807L
    private fun b(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    // One packet; an adaptation field (with the PCR if pcr >= 0) pads it to 188 bytes.
    private fun packet(pid: Int, cc: Int, payload: ByteArray, pcr: Long = -1, start: Boolean = true) = ByteArray(188) { -1 }.also { p ->
        b(0x47, (if (start) 0x40 else 0) or (pid shr 8), pid, 0x30 or cc, 183 - payload.size, if (pcr >= 0) 0x10 else 0).copyInto(p)
        // The byte after the sync byte holds the start flag and the PID's high bits. The
        // adaptation length 183 - payload.size counts what is left after the 4 header bytes and
        // the length byte itself. The 33-bit PCR base is written big-endian into bytes 6..10.
        // Higher bits are cut off, so values past 2^33 wrap.
        if (pcr >= 0) b((pcr shr 25).toInt(), (pcr shr 17).toInt(), (pcr shr 9).toInt(), (pcr shr 1).toInt(), (pcr shl 7).toInt()).copyInto(p, 6)
        payload.copyInto(p, 188 - payload.size)
    }
    /**
     * section_length counts the 5 header bytes after it, the body and 4 zero CRC bytes, hence
     * body.size + 9.
     */
    private fun section(table: Int, id: Int, vararg body: Int) = b(0, table, 0xB0, body.size + 9, 0, id, 0xC1, 0, 0, *body, 0, 0, 0, 0)
    /**
     * A bounded length counts 3 flag bytes, 5 PTS bytes and the payload. An unbounded PES writes
     * 0, so its end shows only when the next start arrives.
     */
    private fun pes(pts: Long, payload: ByteArray, bounded: Boolean) = b(0, 0, 1, 0xE0, 0, if (bounded) payload.size + 8 else 0, 0x80, 0x80, 5,
        0x21 or ((pts shr 29).toInt() and 0x0E), (pts shr 22).toInt(), (pts shr 14).toInt() or 1, (pts shr 7).toInt(), (pts shl 1).toInt() or 1) + payload

    // PAT, PMT (video 0x100 carrying the PCR, audio 0x101), 100 video frames 10 ms apart from PCR 1 s, audio every 10th.
    private fun stream(pcrEvery: Int = 1, first: Long = 90000, edit: (MutableList<ByteArray>) -> Unit = {}): ByteArray {
        // The PAT maps program 1 to PMT PID 0x20. The PMT names PCR PID 0x100, with stream type
        // 0x1B on 0x100 and 0x0F on 0x101.
        val list = mutableListOf(packet(0, 0, section(0, 1, 0, 1, 0xE0, 0x20)), packet(0x20, 0, section(2, 1, 0xE1, 0, 0xF0, 0, 0x1B, 0xE1, 0, 0xF0, 0, 0x0F, 0xE1, 1, 0xF0, 0)))
        for (i in 0 until 100) {
            // 900 ticks at 90 kHz is 10 ms, so frame i should come out at 10000 * i µs once the
            // first PTS maps to 0.
            val t = first + 900 * i
            list += packet(0x100, i % 16, pes(t, ByteArray(10) { i.toByte() }, false), if (pcrEvery > 0 && i % pcrEvery == 0) t else -1)
            // Packet order is PAT, PMT, video 0, audio 0, video 1, …, video 10, audio 1, so list
            // index 9 holds video 6.
            if (i % 10 == 0) list += packet(0x101, i / 10, pes(t, ByteArray(4), true))
        }
        edit(list)
        return list.reduce { a, p -> a + p }
    }
    private fun ts(mode: Int = 1, flags: Int = 1) = TsExtractor(mode, flags, null, TimestampAdjuster(0), PayloadReaderFactory()).also { it.init(out) }
    /**
     * Read result 1 reopens the same bytes at holder.position with the same length. Result -1
     * returns the positions collected so far, and any other result reads again.
     */
    private fun run(ext: TsExtractor, data: ByteArray, known: Boolean = true, start: Long = 0): List<Long> {
        val len = if (known) data.size.toLong() else -1L
        val holder = PositionHolder()
        val reopens = mutableListOf<Long>()
        var input = DefaultExtractorInput(data, start, len)
        while (true) when (ext.read(input, holder)) {
            -1 -> return reopens
            1 -> { reopens += holder.position; input = DefaultExtractorInput(data, holder.position, len) }
        }
    }
    private val frames = List(100) { it * 10000L }

    @Test fun sniffFindsFiveSyncedPackets() {
        val input = DefaultExtractorInput(b(1, 2, 3) + stream(), 0, -1)
        assertTrue(ts().sniff(input))
        assertEquals(3L, input.position)
        assertFalse(ts().sniff(DefaultExtractorInput(ByteArray(1000), 0, -1)))
    }

    @Test fun initWrapsOutputUnlessFlagged() {
        assertSame(out, ts(flags = 1).output)
        assertSame(out, (ts(flags = 0).output as TranscodingOutput).output)
    }

    @Test fun readsSamplesAndProbesDuration() {
        val ext = ts()
        assertEquals(listOf(0L), run(ext, stream()))
        assertEquals(frames, out.samples[0x100])
        assertEquals(frames.filterIndexed { i, _ -> i % 10 == 0 }, out.samples[0x101])
        assertEquals(1, out.ends)
        assertEquals(0x100, ext.pcrPid)
        val map = out.maps.single()
        assertTrue(map.isSeekable)
        // The last PCR minus the first is 900 * 99 = 89100 ticks, which is 990000 µs.
        assertEquals(990000L, map.durationUs)
        // Starting 45000 ticks below 2^33 makes the clock wrap at frame 50, and the duration must
        // stay the same.
        run(ts(), stream(first = (1L shl 33) - 45000))
        assertEquals(990000L, out.maps.last().durationUs)
    }

    @Test fun unseekableWithoutLengthOrPcr() {
        run(ts(), stream(), known = false)
        run(ts(), stream(0))
        assertEquals(listOf(false, false), out.maps.map { it.isSeekable })
        assertEquals(listOf(unset, unset), out.maps.map { it.durationUs })
        assertEquals(200, out.samples[0x100]!!.size)
    }

    @Test fun dropsDuplicatesAndResetsOnGaps() {
        // A copy of video 6 placed right after it repeats counter 6. The expected samples are
        // unchanged, so the copy must be dropped.
        run(ts(), stream { it.add(10, it[9]) })
        assertEquals(frames, out.samples[0x100])
        out.samples.clear()
        // Counter 15 after 6 breaks continuity while frame 6's unbounded PES is still open. Only
        // frame 6 is expected to be lost, because frame 7 starts a new PES.
        run(ts(), stream { it.add(10, packet(0x100, 15, ByteArray(5), start = false)) })
        assertEquals(frames - frames[6], out.samples[0x100])
    }

    @Test fun pesHeaderSplitAcrossPackets() {
        run(ts(), stream {
            // The last start packet on PID 0x101 is audio frame 90, whose PTS is 90000 + 900 * 90
            // = 171000.
            val k = it.indexOfLast { p -> p[1] == 0x41.toByte() && p[2] == 1.toByte() }
            val pes = pes(171000, ByteArray(4), true)
            // The 18-byte PES is cut after 11 bytes, inside the PTS, and the rest follows with
            // counter 10.
            it[k] = packet(0x101, 9, pes.copyOf(11))
            it.add(k + 1, packet(0x101, 10, pes.copyOfRange(11, pes.size), start = false))
        })
        assertEquals(frames.filterIndexed { i, _ -> i % 10 == 0 }, out.samples[0x101])
    }

    @Test fun seeksToPcrTime() = listOf(1, 10).forEach { every ->
        val data = stream(every)
        val ext = ts().also { run(it, data) }
        out.samples.clear()
        val at = out.maps.last().getPosition(700000)
        ext.seek(at, 700000)
        // The first packet with PID low byte 0 and last byte 70 is video frame 70, at 700000 µs.
        // The PAT also has PID low byte 0, but it ends in a zero CRC byte.
        val landing = data.toList().chunked(188).indexOfFirst { it[2] == 0.toByte() && it[187] == 70.toByte() } * 188L
        assertEquals(landing, run(ext, data, start = at).last())
        assertEquals(frames.drop(70), out.samples[0x100])
    }

    @Test fun hlsRefusesSeekAndUnsyncedStream() {
        assertEquals(IllegalStateException::class, runCatching { ts(mode = 2).seek(0, 1) }.exceptionOrNull()!!::class)
        assertEquals(ParserException::class, runCatching { run(ts(mode = 2), ByteArray(1000)) }.exceptionOrNull()!!::class)
    }
}
