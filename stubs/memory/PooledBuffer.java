// Stand-in: only the members this project calls.
package memory;

import java.nio.ByteBuffer;

public class PooledBuffer {
    public ByteBuffer byteBuffer;
    public long nativePtr;
    public int size;

    public ByteBuffer getByteBuffer() { return byteBuffer; }

    public long getNativePtr() { return nativePtr; }

    public int size() { return size; }
}
