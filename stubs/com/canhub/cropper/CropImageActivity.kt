// Stand-in: only the members this project calls.
package com.canhub.cropper

import android.app.Activity

open class CropImageActivity : Activity() {
    fun setResultCancel() {
        setResult(RESULT_CANCELED)
        finish()
    }
}
