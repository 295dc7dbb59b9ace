// Stand-in: only the members this project calls.
package draw

import android.view.AttachedSurfaceControl
import android.view.SurfaceControl

object SurfaceControls {
    fun applyTransactionOnDraw(control: AttachedSurfaceControl, transaction: SurfaceControl.Transaction) = control.applyTransactionOnDraw(transaction)
}
