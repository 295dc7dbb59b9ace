// Stand-in: only the members this project calls.
package trackselection;

import common.TrackGroup;

public class TrackInfo {
    public final int rendererIndex, trackIndex, formatSupport;
    public final TrackGroup group;
    public final SelectionParameters parameters;

    public TrackInfo(int rendererIndex, TrackGroup group, int trackIndex, SelectionParameters parameters, int formatSupport) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.formatSupport = formatSupport;
    }
}
