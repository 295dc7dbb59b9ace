// Stand-in for the decode library: only the members this project calls.
package decode

import android.graphics.Paint
import image.DrawableResult
import request.RequestOptions
import streams.Source
import java.io.InputStream

class DecodeRequest(
    @JvmField val imageSource: ImageSource,
    @JvmField val requestOptions: RequestOptions,
    @JvmField val orientationPolicy: OrientationPolicy,
)

/** Opens a fresh source over the encoded bytes on each [source] call. */
class ImageSource(private val open: () -> InputStream) {
    fun source(): Source {
        val s = open()
        return object : Source {
            override fun read(sink: ByteArray, off: Int, len: Int) = s.read(sink, off, len)
            override fun close() = s.close()
        }
    }
}

/** 0: read EXIF only for JPEG, WebP and HEIC/HEIF; any other kind: always. */
class OrientationPolicy(@JvmField val kind: Int)

class DecodeInfo(@JvmField val flipped: Boolean, @JvmField val rotationDegrees: Int) {
    companion object {
        @JvmField val NONE = DecodeInfo(false, 0)
    }
}

object DecodeDefaults {
    @JvmField val paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
}

class DecodeResult(@JvmField val image: DrawableResult, @JvmField val isSampled: Boolean)
