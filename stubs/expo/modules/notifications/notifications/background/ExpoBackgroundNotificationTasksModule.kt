// Stand-in for the expo modules: only the members this project calls.
package expo.modules.notifications.notifications.background

import android.app.job.JobScheduler
import android.content.Context

class ExpoBackgroundNotificationTasksModule(@JvmField val context: Context) {
    companion object {
        /** The scheduler that runs background tasks. */
        fun b(m: ExpoBackgroundNotificationTasksModule) = m.context.getSystemService(JobScheduler::class.java)
    }
}
