// Stand-in: only the members this project calls.
package com.facebook.react.bridge

fun interface ReadableArray {
    fun get(index: Int): Any?
}
