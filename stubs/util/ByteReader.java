// Stand-in: only the members this project calls.
package util;

/** A byte array read from a position up to a limit; multi-byte values are big-endian. */
public class ByteReader {
    public byte[] data;
    public int position, limit;

    public ByteReader() {
        this(0, new byte[0]);
    }

    public ByteReader(int limit, byte[] data) {
        this.limit = limit;
        this.data = data;
    }

    public void reset(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        resetData(limit, data);
    }

    public void resetData(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * There is no bounds check here, while the library's reader rejects a position below zero or
     * past the array.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readInt() {
        return readUnsignedShort() << 16 | readUnsignedShort();
    }

    public void readBytes(byte[] target, int offset, int length) {
        System.arraycopy(data, position, target, offset, length);
        position += length;
    }
}
