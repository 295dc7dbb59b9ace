// Stand-in for the request library: only the members this project calls.
package request

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import dimensions.Dimensions
import dimensions.Scale
import dimensions.SizeMode

class OptionKey<T>(@JvmField val default: T)

class RequestOptions(
    @JvmField val context: Context,
    @JvmField val size: Dimensions,
    @JvmField val scale: Scale,
    @JvmField val precision: SizeMode,
    @JvmField val extras: Map<OptionKey<*>, Any?> = emptyMap(),
)

object ImageOptions {
    @JvmField val COLOR_SPACE = OptionKey<ColorSpace?>(null)
    @JvmField val PREMULTIPLIED = OptionKey(true)
    @JvmField val BITMAP_CONFIG = OptionKey<Bitmap.Config?>(Bitmap.Config.ARGB_8888)
    @JvmField val ALLOW_RGB565 = OptionKey(false)
}

object ResizeOptions {
    @JvmField val MAX_SIZE = OptionKey<Dimensions?>(Dimensions(4096, 4096))
}
