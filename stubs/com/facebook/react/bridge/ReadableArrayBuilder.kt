// Stand-in: only the members this project calls.
package com.facebook.react.bridge

class ReadableArrayBuilder {
    @JvmField val items = ArrayList<Any?>()

    fun add(value: Any?) = items.add(value)
}
