// Stand-in: only the members this project calls.
package expo.modules.systemui.singletons

import android.graphics.Color

object SystemUI {
    fun b(s: String) = Color.parseColor(s)
}
