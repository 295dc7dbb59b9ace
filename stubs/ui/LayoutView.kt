// Stand-in: only the members this project calls.
package ui

import android.view.View

class LayoutView(private val view: View) {
    fun getView() = view
}
