// Stand-in: only the members this project calls.
package codec;

import common.DrmSessionArgs;

public class CodecInfo {
    public String mimeType;
    public int maxWidth, maxHeight;
    public float maxFrameRate;

    /**
     * This stub checks only width and height and ignores strict, while media3's MediaCodecInfo
     * also checks the codec profile and level.
     */
    public boolean isFormatSupported(DrmSessionArgs format, boolean strict) {
        return format.width <= maxWidth && format.height <= maxHeight;
    }

    public boolean isFormatUsable(DrmSessionArgs format) {
        return format.frameRate <= maxFrameRate;
    }
}
