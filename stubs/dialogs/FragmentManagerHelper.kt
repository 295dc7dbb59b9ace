// Stand-in: only the members this project calls.
package dialogs

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import com.facebook.react.bridge.Callback

class FragmentManagerHelper(@JvmField val activity: Activity) {
    /** Shows an alert with the title, message and positive button from [args]. */
    fun showNewAlert(args: Bundle, callback: Callback?) {
        AlertDialog.Builder(activity).setTitle(args.getString("title")).setMessage(args.getString("message"))
            .setPositiveButton(args.getString("buttonPositive")) { _, which -> callback?.invoke("buttonClicked", which) }
            .show()
    }
}
