// Stand-in: only the members this project calls.
package com.facebook.react.bridge

import android.content.Context

open class BridgeReactContext(base: Context? = null) : ReactContext(base)

fun interface Callback {
    fun invoke(vararg args: Any?)
}
