// Stand-in: only the members this project calls.
package backend

import android.os.Build
import transport.EventInternal

class CctBackend {
    /**
     * This stub adds only the sdk-version entry, while the real CCT transport backend also adds
     * device, locale and network metadata.
     */
    fun decorate(event: EventInternal?): EventInternal? = event?.copy(metadata = event.metadata + ("sdk-version" to "${Build.VERSION.SDK_INT}"))
}

class BackendRegistry(private val backends: Map<String, Any>) {
    fun get(name: String?): Any? = backends[name]
}
