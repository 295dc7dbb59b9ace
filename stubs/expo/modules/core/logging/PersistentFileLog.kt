// Stand-in: only the members this project calls.
package expo.modules.core.logging

class PersistentFileLog {
    companion object {
        // Default completion handler of a log write: nothing to do.
        fun d(error: Error?) = Unit
    }
}
