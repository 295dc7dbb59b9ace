// Stand-in: only the members this project calls.
package extractor;

public interface ExtractorInput {
    /** -1 when unknown. */
    long getLength();

    long getPosition();

    void resetPeekPosition();

    /** Copies length bytes from the peek position into target[targetOffset..] and advances it. */
    void peek(int targetOffset, int length, byte[] target);

    /** Bytes read, or -1 at end of input. */
    int read(byte[] target, int offset, int length);
}
