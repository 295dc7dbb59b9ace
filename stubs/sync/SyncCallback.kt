// Stand-in: only the members this project calls.
package sync

/** Kind 0: a no-op completion callback. */
class SyncCallback(val kind: Int) : Runnable {
    override fun run() {}
}
