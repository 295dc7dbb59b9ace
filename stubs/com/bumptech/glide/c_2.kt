// Stand-in for an obfuscated glide helper: only the members this project calls.
package com.bumptech.glide

import java.io.Closeable

object c_2 {
    /** Closes [closeable]; a close failure is added to [cause] so the cause still propagates. */
    fun c(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (e: Throwable) {
                cause.addSuppressed(e)
            }
        }
    }
}
