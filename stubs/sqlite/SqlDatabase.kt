// Stand-in: only the members this project calls.
package sqlite

interface SqlDatabase {
    fun execSQL(sql: String, bindArgs: Array<Any?>)
}
