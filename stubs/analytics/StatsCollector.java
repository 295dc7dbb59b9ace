// Stand-in: only the members this project calls.
package analytics;

import player.PlaybackParameters;

public class StatsCollector {
    public long droppedFrames, renderedFrames;
    public int lastDataType;
    public PlaybackParameters playbackParameters;
}
