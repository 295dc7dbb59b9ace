// Stand-in: only the members this project calls.
package extractor;

/** Input over bytes in memory, opened at a position; length -1 hides the length. */
public class DefaultExtractorInput implements ExtractorInput {
    final byte[] data;
    final long length;
    long position, peekPosition;

    public DefaultExtractorInput(byte[] data, long position, long length) {
        this.data = data;
        this.length = length;
        this.position = peekPosition = position;
    }

    public long getLength() {
        return length;
    }

    public long getPosition() {
        return position;
    }

    public void resetPeekPosition() {
        peekPosition = position;
    }

    public void peek(int targetOffset, int length, byte[] target) {
        System.arraycopy(data, (int) peekPosition, target, targetOffset, length);
        peekPosition += length;
    }

    /**
     * Returns false when the bytes run past the end, whatever allowEndOfInput says, and never
     * throws; ExoPlayer throws EOFException unless allowEndOfInput is set and the end comes before
     * any byte.
     */
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        if (peekPosition + length > data.length) {
            return false;
        }
        peek(offset, length, target);
        return true;
    }

    public boolean skipFully(int length, boolean allowEndOfInput) {
        if (position + length > data.length) {
            return false;
        }
        position += length;
        peekPosition = Math.max(peekPosition, position);
        return true;
    }

    public int read(byte[] target, int offset, int length) {
        int n = (int) Math.min(length, data.length - position);
        if (n <= 0) {
            return length == 0 ? 0 : -1;
        }
        System.arraycopy(data, (int) position, target, offset, n);
        position += n;
        peekPosition = Math.max(peekPosition, position);
        return n;
    }
}
