// Stand-in for the session library: only the members this project calls.
package session;

/** Forwards a player's events to its session. */
public class PlayerListener {
    public final MediaSessionImpl session;
    public final PlayerWrapper player;

    public PlayerListener(MediaSessionImpl session, PlayerWrapper player) {
        this.session = session;
        this.player = player;
    }
}
