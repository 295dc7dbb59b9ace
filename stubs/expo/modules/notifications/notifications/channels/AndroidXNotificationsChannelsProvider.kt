// Stand-in for the expo modules: only the members this project calls.
package expo.modules.notifications.notifications.channels

import android.app.NotificationManager
import android.content.Context

class AndroidXNotificationsChannelsProvider(@JvmField val context: Context) {
    companion object {
        fun a(context: Context) = context.getSystemService(NotificationManager::class.java)

        /** The manager of the provider's notification channels. */
        fun b(p: AndroidXNotificationsChannelsProvider) = a(p.context)
    }
}
