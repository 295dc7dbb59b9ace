// Stand-in: only the members this project calls.
package player;

public class MediaMetadata {
}
