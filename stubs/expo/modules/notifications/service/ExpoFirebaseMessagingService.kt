// Stand-in for the expo modules: only the members this project calls.
package expo.modules.notifications.service

open class ExpoFirebaseMessagingService {
    /** Handles messages for [service]. */
    class Delegate(@JvmField val service: ExpoFirebaseMessagingService)

    companion object {
        fun b(s: ExpoFirebaseMessagingService) = Delegate(s)
    }
}
