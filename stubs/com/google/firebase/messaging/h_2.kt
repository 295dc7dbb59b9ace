// Stand-in: only the members this project calls.
package com.google.firebase.messaging

import android.content.Intent

/** Handles one messaging intent. */
abstract class h_2 {
    abstract fun handleIntent(intent: Intent?)
}
