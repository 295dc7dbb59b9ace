// Stand-in: only the members this project calls.
package trackselection;

import collect.ImmutableSequence;
import common.TrackGroup;

public interface TrackInfoFactory {
    ImmutableSequence buildRequests(int rendererIndex, TrackGroup trackGroup, int[] support);
}
