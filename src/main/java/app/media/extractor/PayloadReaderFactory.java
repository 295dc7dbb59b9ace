package app.media.extractor;

/** Creates the reader for an elementary stream of a PMT, or null if its type is not supported. */
public class PayloadReaderFactory {
    public TsPayloadReader create(int streamType, int pid) {
        switch (streamType) {
            case 0x02: case 0x1B: case 0x24:
                return new PesReader(new SampleReader(2));
            case 0x03: case 0x04: case 0x0F: case 0x81:
                return new PesReader(new SampleReader(1));
            case 0x15:
                return new PesReader(new ExcludedElementaryReader());
            default:
                return null;
        }
    }
}
