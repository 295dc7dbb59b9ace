// Stand-in: only the members this project calls.
package legacyextractor;

/** Reads bits MSB first from a byte array. */
public class BitArray {
    public final byte[] data;
    public int bitPosition;

    public BitArray(byte[] data, int limit, int unusedA, byte unusedB) {
        this.data = data;
    }

    public int readBits(int count) {
        int value = 0;
        for (; count > 0; count--, bitPosition++) {
            value = value << 1 | (data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1;
        }
        return value;
    }
}
