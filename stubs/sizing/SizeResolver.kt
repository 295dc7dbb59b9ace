// Stand-in for the sizing library: only the members this project calls.
package sizing

import dimensions.Dimensions
import dimensions.Scale

object SizeResolver {
    /**
     * Target px packed as width << 32 | height: the source size when [target] is undefined, an
     * undefined axis kept to the source's aspect ratio, each axis capped to [maxSize]; never 0.
     */
    fun computeTargetSize(srcWidth: Int, srcHeight: Int, target: Dimensions, scale: Scale, maxSize: Dimensions?): Long {
        var w = target.width
        var h = target.height
        if (w <= 0 && h <= 0) {
            w = srcWidth
            h = srcHeight
        } else if (w <= 0) {
            w = (srcWidth.toLong() * h / srcHeight).toInt()
        } else if (h <= 0) {
            h = (srcHeight.toLong() * w / srcWidth).toInt()
        }
        if (maxSize != null) {
            w = minOf(w, maxSize.width)
            h = minOf(h, maxSize.height)
        }
        return (w.coerceAtLeast(1).toLong() shl 32) or h.coerceAtLeast(1).toLong()
    }
}
