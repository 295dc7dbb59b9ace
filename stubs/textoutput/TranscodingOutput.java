// Stand-in: only the members this project calls.
package textoutput;

import extractor.ExtractorOutput;
import extractor.SeekMap;
import extractor.TrackOutput;
import subtitle.ParserFactory;

/** Wraps an output to transcode subtitle tracks; this stand-in passes everything through. */
public class TranscodingOutput implements ExtractorOutput {
    public final ExtractorOutput output;
    public final ParserFactory parserFactory;

    public TranscodingOutput(ExtractorOutput output, ParserFactory parserFactory) {
        this.output = output;
        this.parserFactory = parserFactory;
    }

    public TrackOutput track(int id, int type) {
        return output.track(id, type);
    }

    public void endTracks() {
        output.endTracks();
    }

    public void seekMap(SeekMap seekMap) {
        output.seekMap(seekMap);
    }
}
