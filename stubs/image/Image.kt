// Stand-in for the image library: only the members this project calls.
package image

import android.graphics.drawable.Drawable
import request.OptionKey
import request.RequestOptions
import schema.SchemaBuilder

object OptionsUtils {
    /** The value set in the options for [key], else the key's default. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(options: RequestOptions, key: OptionKey<T>): T =
        if (key in options.extras) options.extras[key] as T else key.default

    fun toImage(drawable: Drawable) = DrawableResult(drawable)
}

class DrawableResult(@JvmField val drawable: Drawable)

class SchemaOwner {
    @JvmField val lazySchemaBuilder = lazy { SchemaBuilder() }
}

class LazyHolder(@JvmField val owner: SchemaOwner)
