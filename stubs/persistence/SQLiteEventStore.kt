// Stand-in: only the members this project calls.
package persistence

import actions.ScheduledAction
import android.database.sqlite.SQLiteDatabase
import transport.EventInternal
import transport.TransportContext

/** Events kept in an in-memory SQLite database. */
class SQLiteEventStore {
    @JvmField val db: SQLiteDatabase = SQLiteDatabase.create(null).apply { execSQL("CREATE TABLE events(backend TEXT, payload TEXT)") }

    /** Runs [action] in one transaction and returns its result. */
    fun runCriticalSection(action: ScheduledAction): Any? {
        db.beginTransaction()
        try {
            return action.execute(this).also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    fun persist(context: TransportContext, event: EventInternal?) =
        db.execSQL("INSERT INTO events VALUES(?, ?)", arrayOf(context.backendName, event?.payload))
}
