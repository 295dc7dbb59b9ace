// Stand-in: only the members this project calls.
package com.facebook.react.uimanager

/** Notified when the loading view is dismissed. */
fun interface T_2 {
    fun a()
}
