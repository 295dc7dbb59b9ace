// Stand-in: only the members this project calls.
package actions

import persistence.SQLiteEventStore
import scheduling.EventScheduler
import transport.EventInternal
import transport.TransportContext

/** Kind 9: store the event, then schedule its upload (attempt 1). */
class ScheduledAction(val scheduler: EventScheduler, val context: TransportContext, val event: EventInternal?, val kind: Int) {
    fun execute(store: SQLiteEventStore): Any? {
        store.persist(context, event)
        scheduler.workScheduler.schedule(context, 1)
        return null
    }
}
