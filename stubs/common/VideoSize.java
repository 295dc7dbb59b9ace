// Stand-in for the media common library: only the members this project calls.
package common;

public class VideoSize {
    public static final VideoSize UNKNOWN = new VideoSize(0, 0);
    public final int width, height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
