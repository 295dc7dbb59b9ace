// Stand-in: only the members this project calls.
package session;

import android.os.SystemClock;
import android.view.Surface;
import common.AudioAttributes;
import common.Commands;
import common.MediaMetadata;
import common.Timeline;
import common.Tracks;
import common.VideoSize;
import java.util.ArrayList;
import java.util.List;
import player.DeviceInfo;
import player.PlaybackParameters;
import player.PlayerException;
import text.CueGroup;
import trackselection.SelectionParameters;

/**
 * Each getter returns a public field that is set directly, not state read from a wrapped player as
 * in the library's wrapper.
 */
public class PlayerWrapper implements Player {
    public Surface surface;
    public boolean playWhenReady;
    public final List<PlayerListener> listeners = new ArrayList<>();
    public Commands availableCommands = new Commands();
    public PlayerException playerError;
    public PlaybackParameters playbackParameters = new PlaybackParameters();
    public Timeline timeline = new Timeline();
    public DeviceInfo deviceInfo = new DeviceInfo();
    public SelectionParameters trackSelectionParameters = new SelectionParameters();
    public int mediaItemIndex, repeatMode, deviceVolume, playbackSuppressionReason, playbackState = 1;
    public long positionMs, seekBackIncrement = 5000, seekForwardIncrement = 15000, maxSeekToPreviousPosition = 3000;
    public boolean shuffleModeEnabled, deviceMuted, loading;
    public float volume = 1f;
    public VideoSize videoSize = VideoSize.UNKNOWN;
    public MediaMetadata playlistMetadata = MediaMetadata.EMPTY, mediaMetadata = MediaMetadata.EMPTY;
    public AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    public CueGroup currentCues = CueGroup.EMPTY;
    public Tracks currentTracks = Tracks.EMPTY;

    public void addListener(PlayerListener listener) { listeners.add(listener); }
    public boolean isCommandAvailable(int command) { return availableCommands.codes.contains(command); }
    public Commands getAvailableCommands() { return availableCommands; }
    public PlayerException getPlayerError() { return playerError; }
    /** The current position, stamped with the time it was taken. */
    public PositionInfo createSessionPositionInfo() { return new PositionInfo(SystemClock.elapsedRealtime(), mediaItemIndex); }
    public long createPositionInfo() { return positionMs; }
    public PlaybackParameters getPlaybackParameters() { return playbackParameters; }
    public int getRepeatMode() { return repeatMode; }
    public boolean getShuffleModeEnabled() { return shuffleModeEnabled; }
    public VideoSize getVideoSize() { return videoSize; }
    public Timeline getTimeline() { return timeline; }
    public MediaMetadata getPlaylistMetadata() { return playlistMetadata; }
    public float getVolume() { return volume; }
    public AudioAttributes getAudioAttributes() { return audioAttributes; }
    public CueGroup getCurrentCues() { return currentCues; }
    public DeviceInfo getDeviceInfo() { return deviceInfo; }
    public int getDeviceVolume() { return deviceVolume; }
    public boolean isDeviceMuted() { return deviceMuted; }
    public boolean getPlayWhenReady() { return playWhenReady; }
    public int getPlaybackSuppressionReason() { return playbackSuppressionReason; }
    public int getPlaybackState() { return playbackState; }
    /** Playing means ready (state 3), asked to play and not suppressed. */
    public boolean isPlaying() { return playbackState == 3 && playWhenReady && playbackSuppressionReason == 0; }
    public boolean isLoading() { return loading; }
    public MediaMetadata getMediaMetadata() { return mediaMetadata; }
    public long getSeekBackIncrement() { return seekBackIncrement; }
    public long getSeekForwardIncrement() { return seekForwardIncrement; }
    public long getMaxSeekToPreviousPosition() { return maxSeekToPreviousPosition; }
    public Tracks getCurrentTracks() { return currentTracks; }
    public SelectionParameters getTrackSelectionParameters() { return trackSelectionParameters; }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }
}
