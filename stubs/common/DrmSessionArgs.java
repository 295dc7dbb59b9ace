// Stand-in: only the members this project calls.
package common;

public class DrmSessionArgs {
    public final String mimeType;
    public final int width, height;
    public final float frameRate;

    public DrmSessionArgs(String mimeType, int width, int height, float frameRate) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
