// Stand-in for the splash-screen and video support libraries: only the members this project calls.
package support

import android.view.View

class SplashHost(private val splashView: View) {
    fun getSplashView() = splashView
}

class SplashScreenController(val host: SplashHost)

class VideoSurfaceController(val output: Any?)
