// Stand-in for the compat library: only the members this project calls.
package compat

import android.graphics.BitmapFactory
import android.graphics.ColorSpace

object BitmapCompat {
    fun setPreferredColorSpace(options: BitmapFactory.Options, colorSpace: ColorSpace) {
        options.inPreferredColorSpace = colorSpace
    }
}
