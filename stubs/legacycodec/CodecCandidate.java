// Stand-in: only the members this project calls.
package legacycodec;

import player.TrackFormat;

public class CodecCandidate {
    public String mimeType;

    public boolean supportsFormat(TrackFormat format) throws CodecQueryException {
        if (format.sampleMimeType == null) {
            throw new CodecQueryException();
        }
        return format.sampleMimeType.equals(mimeType);
    }
}
