// Stand-in: only the members this project calls.
package scheduling

import backend.BackendRegistry
import java.util.logging.Logger
import transport.TransportContext

fun interface WorkScheduler {
    fun schedule(context: TransportContext, attempt: Int)
}

class EventScheduler(@JvmField val backendRegistry: BackendRegistry, @JvmField val guard: Any?, @JvmField val workScheduler: WorkScheduler) {
    companion object {
        @JvmField val LOGGER: Logger = Logger.getLogger("DefaultScheduler")
    }
}
