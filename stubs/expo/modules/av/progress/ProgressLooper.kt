// Stand-in for the expo modules: only the members this project calls.
package expo.modules.av.progress

/** Drives playback progress; [a] runs one tick. */
class ProgressLooper(private val callback: () -> Unit) {
    companion object {
        fun a(looper: ProgressLooper) = looper.callback()
    }
}
