// Stand-in: only the members this project calls.
package extractor;

public interface ExtractorOutput {
    /** Drops everything; in effect until an extractor is initialised. */
    ExtractorOutput PLACEHOLDER = new ExtractorOutput() {
        public TrackOutput track(int id, int type) {
            return (timeUs, flags, data) -> { };
        }

        public void endTracks() {
        }

        public void seekMap(SeekMap seekMap) {
        }
    };

    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
