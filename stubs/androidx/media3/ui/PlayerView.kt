// Stand-in for the media UI library: only the members this project calls.
package androidx.media3.ui

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView

class PlayerView(context: Context) : FrameLayout(context) {
    val artworkView = ImageView(context).also(::addView)

    companion object {
        fun a(view: PlayerView, bitmap: Bitmap) = view.artworkView.setImageBitmap(bitmap)
    }
}
