// Stand-in for the expo modules: only the members this project calls.
package expo.modules.notifications.notifications.categories

import android.content.Context

class ExpoNotificationCategoriesModule(@JvmField val context: Context) {
    companion object {
        /** Store of the notification categories. */
        fun c(m: ExpoNotificationCategoriesModule) = m.context.getSharedPreferences("expo.modules.notifications.categories", Context.MODE_PRIVATE)
    }
}
