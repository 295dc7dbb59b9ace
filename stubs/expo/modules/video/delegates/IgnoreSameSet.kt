// Stand-in: only the members this project calls.
package expo.modules.video.delegates

class IgnoreSameSet {
    companion object {
        // Default change callback: nothing to do.
        fun a(v: Any?) = Unit
    }
}
