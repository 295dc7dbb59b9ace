// Stand-in for React Native: only the members this project calls.
package com.facebook.react.bridge

import android.content.Context

class ReactApplicationContext(base: Context? = null) : ReactContext(base)
