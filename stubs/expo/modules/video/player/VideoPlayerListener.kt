// Stand-in: only the members this project calls.
package expo.modules.video.player

fun interface VideoPlayerListener {
    fun onSourceChanged(source: String?)
}
