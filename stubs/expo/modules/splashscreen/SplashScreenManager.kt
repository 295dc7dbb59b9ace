// Stand-in for expo-splash-screen: only the members this project calls.
package expo.modules.splashscreen

import support.SplashScreenController

object SplashScreenManager {
    fun c(delegate: (SplashScreenController) -> Unit, controller: SplashScreenController) = delegate(controller)
}
