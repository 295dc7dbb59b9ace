// Stand-in: only the members this project calls.
package media

/** A media session: whether it is active, its PlaybackState state, and whether it was released. */
class Session {
    @JvmField var active = false
    @JvmField var state = 0
    @JvmField var released = false
}
