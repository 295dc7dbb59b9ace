// Stand-in for the media base library: only the members this project calls.
package base

import android.os.Build

object Assertions {
    fun checkArgument(expression: Boolean) { if (!expression) throw IllegalArgumentException() }
}

object Util {
    val sdkVersion = Build.VERSION.SDK_INT
}
