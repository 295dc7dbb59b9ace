// Stand-in for the session library: only the members this project calls.
package session;

/**
 * The player state a session publishes, in this order: error, 0, session position, old and new position,
 * discontinuity reason, playback parameters, repeat mode, shuffle, video size, timeline, timeline reason,
 * playlist metadata, volume, audio attributes, cues, device info, device volume, device muted,
 * play-when-ready, its reason, suppression reason, playback state, playing, loading, media metadata,
 * seek back / forward increments, max seek-to-previous position, tracks, track selection parameters.
 */
public final class PlaybackStateSnapshot {
    public final Object[] values;

    public PlaybackStateSnapshot(Object... values) {
        this.values = values;
    }
}
