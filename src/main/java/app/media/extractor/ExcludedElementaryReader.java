package app.media.extractor;

/** Timed metadata reader; in HLS its unfinished packet is not flushed at end of input. */
public final class ExcludedElementaryReader extends SampleReader {
    public ExcludedElementaryReader() {
        super(5);
    }
}
