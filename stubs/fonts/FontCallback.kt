// Stand-in for the fonts library: only the members this project calls.
package fonts

import android.graphics.Typeface

fun interface FontCallback {
    fun onFontRetrieved(typeface: Typeface)
}
