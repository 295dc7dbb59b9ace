// Stand-in: only the members this project calls.
package com.facebook.react.animated

import com.facebook.react.bridge.ReadableArrayBuilder

class NativeAnimatedModule {
    companion object {
        // Fills the builder with the set's entries.
        fun d(set: HashSet<Any?>, builder: ReadableArrayBuilder) = set.forEach { builder.add(it) }
    }
}
