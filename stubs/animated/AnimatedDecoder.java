// Stand-in: only the members this project calls.
package animated;

import animfactory.FactoryCallback;
import com.facebook.animated.gif.GifImage;
import image.DecodedImage;
import imageoptions.DecodeOptions;

public class AnimatedDecoder {
    /** Non-null once the animated-GIF module is on the class path. */
    public static Object gifDecoder = loadIfPresent("com.facebook.animated.gif.GifImage");
    public final FactoryCallback callback;
    public final Object a, k;

    public AnimatedDecoder(FactoryCallback callback, Object a, Object k) {
        this.callback = callback;
        this.a = a;
        this.k = k;
    }

    private static Object loadIfPresent(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static DecodedImage decode(Object imageInfo, DecodeOptions options, GifImage image) {
        return new DecodedImage(imageInfo, image);
    }
}
