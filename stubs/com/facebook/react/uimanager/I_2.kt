// Stand-in for an obfuscated react-native helper: only the members this project calls.
package com.facebook.react.uimanager

import kotlin.math.roundToInt

object I_2 {
    fun t(value: Double) = value.roundToInt()
}
