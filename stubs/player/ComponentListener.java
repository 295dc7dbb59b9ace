// Stand-in: only the members this project calls.
package player;

/** The player's internal listener; owner is the player. */
public class ComponentListener {
    public final PlayerImpl owner;

    public ComponentListener(PlayerImpl owner) {
        this.owner = owner;
    }

    public PlayerImpl getPlayer() {
        return owner;
    }
}
