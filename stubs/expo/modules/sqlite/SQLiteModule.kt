// Stand-in: only the members this project calls.
package expo.modules.sqlite

class NativeDatabase(@JvmField val databaseName: String)

class SQLiteModule {
    companion object {
        fun c(name: String, db: NativeDatabase) = db.databaseName == name
    }
}
