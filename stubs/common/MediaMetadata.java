// Stand-in for the media common library: only the members this project calls.
package common;

public class MediaMetadata {
    public static final MediaMetadata EMPTY = new MediaMetadata();
}
