// Stand-in: only the members this project calls.
package concurrent

import android.support.v4.media.session.b_2
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

interface FutureCallback {
    fun onSuccess(result: Any?)
    fun onFailure(t: Throwable)
}

fun interface TransformFunction {
    fun apply(input: Any?): Any?
}

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}

/** Kind 0: hands the finished future's outcome to [callback]. */
class CallbackListener(val kind: Int, val future: ObservableFuture, val callback: FutureCallback) : Runnable {
    override fun run() {
        val value = try {
            b_2.k(future)
        } catch (e: ExecutionException) {
            return callback.onFailure(e.cause ?: e)
        } catch (e: RuntimeException) {
            return callback.onFailure(e)
        } catch (e: Error) {
            return callback.onFailure(e)
        }
        callback.onSuccess(value)
    }
}
