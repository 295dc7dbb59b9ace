// Stand-in: only the members this project calls.
package extractor;

import common.ParserException;
import datasource.SourceException;
import drm.DrmException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import legacyextractor.PositionHolder;
import player.PlayerException;
import upstream.LoadException;

/** Reads a container into an ExtractorOutput. read(): 0 = go on, 1 = reopen at position, -1 = end. */
public interface Extractor {
    boolean sniff(ExtractorInput input);

    void init(ExtractorOutput output);

    int read(ExtractorInput input, PositionHolder seekPosition) throws PlayerException, InterruptedIOException, UnsupportedEncodingException, ParserException, SourceException, DrmException, LoadException;

    void seek(long position, long timeUs);

    void release();
}
