// Stand-in for the session library: only the members this project calls.
package session

import android.os.IInterface
import support.SplashScreenController
import java.util.concurrent.CompletableFuture

/** Completed with the session's answer to a connection request. */
class ConnectionFuture : CompletableFuture<ConnectionResult>()

interface MediaButtonReceiverHolder : IInterface

class SplashListenerHolder(val delegate: (SplashScreenController) -> Unit)
