// Stand-in: only the members this project calls.
package imageoptions;

import android.graphics.Bitmap;

public class DecodeOptions {
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
}
