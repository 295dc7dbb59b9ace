// Stand-in: only the members this project calls.
package image;

public class DecodedImage {
    public final Object imageInfo, image;

    public DecodedImage(Object imageInfo, Object image) {
        this.imageInfo = imageInfo;
        this.image = image;
    }
}
