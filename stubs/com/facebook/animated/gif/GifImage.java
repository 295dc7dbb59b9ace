// Stand-in: only the members this project calls.
package com.facebook.animated.gif;

import imageoptions.DecodeOptions;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** A GIF; only its header is parsed here. */
public class GifImage {
    public int width, height;

    public static GifImage a(ByteBuffer buffer, DecodeOptions options) {
        ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        if (b.limit() < 10 || b.get(0) != 'G' || b.get(1) != 'I' || b.get(2) != 'F') {
            throw new IllegalArgumentException("Not a GIF");
        }
        GifImage image = new GifImage();
        image.width = b.getShort(6) & 0xFFFF;
        image.height = b.getShort(8) & 0xFFFF;
        return image;
    }

    /** Reading native memory needs the native GIF library. */
    public static GifImage b(long nativePtr, int size, DecodeOptions options) {
        throw new UnsupportedOperationException("No native GIF library");
    }
}
