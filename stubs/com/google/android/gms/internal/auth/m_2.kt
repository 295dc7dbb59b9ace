// Stand-in for an obfuscated gms helper: only the members this project calls.
package com.google.android.gms.internal.auth

object m_2 {
    /** Map holding the single pair. */
    fun r(pair: Pair<*, *>) = mapOf(pair)
}
