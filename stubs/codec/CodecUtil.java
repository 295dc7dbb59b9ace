// Stand-in: only the members this project calls.
package codec;

import common.DrmSessionArgs;

public class CodecUtil {
    /** Dolby Vision streams can also play on an HEVC decoder. */
    public static String getAlternativeMimeType(DrmSessionArgs format) {
        return "video/dolby-vision".equals(format.mimeType) ? "video/hevc" : null;
    }
}
