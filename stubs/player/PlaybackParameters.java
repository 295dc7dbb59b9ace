// Stand-in: only the members this project calls.
package player;

public class PlaybackParameters {
    public float speed = 1f, pitch = 1f;
}
