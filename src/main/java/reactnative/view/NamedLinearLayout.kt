package reactnative.view

import android.content.Context
import android.widget.LinearLayout

/**
 * Only the Context constructor is declared, so instances are created in code.
 */
class NamedLinearLayout
  constructor(
    context: Context,
  ) : LinearLayout(context) {
    // The name is accepted but not stored.
    internal fun setName(name: String) {
    }
  }
