// Stand-in: only the members this project calls.
package tsutil;

import util.ByteReader;

public final class TsUtil {
    /** PCR base (90 kHz) of the packet at packetStart if it is on pcrPid and carries one, else unset. */
    public static long readPcr(ByteReader buf, int packetStart, int pcrPid) {
        byte[] d = buf.data;
        int p = packetStart;
        if (p + 11 > buf.limit || ((d[p + 1] & 0x1F) << 8 | d[p + 2] & 0xFF) != pcrPid || (d[p + 3] & 0x20) == 0
                || (d[p + 4] & 0xFF) < 7 || (d[p + 5] & 0x10) == 0) {
            return -9223372036854775807L;
        }
        return (d[p + 6] & 0xFFL) << 25 | (d[p + 7] & 0xFF) << 17 | (d[p + 8] & 0xFF) << 9 | (d[p + 9] & 0xFF) << 1 | (d[p + 10] & 0xFF) >> 7;
    }
}
