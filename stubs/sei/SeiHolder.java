// Stand-in: only the members this project calls.
package sei;

import extractor.TrackOutput;

public class SeiHolder {
    public TrackOutput[] outputs;
}
