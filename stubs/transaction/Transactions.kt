// Stand-in: only the members this project calls.
package transaction

import android.view.SurfaceControl

object Transactions {
    fun newTransaction() = SurfaceControl.Transaction()
}
