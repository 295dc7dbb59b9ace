// Stand-in: only the members this project calls.
package analytics;

import player.PlaybackParameters;

/** Counts a player's playback stats; it listens like any analytics listener. */
public class StatsCollector implements AnalyticsListener {
    public long droppedFrames, renderedFrames;
    public int lastDataType;
    public PlaybackParameters playbackParameters;
}
