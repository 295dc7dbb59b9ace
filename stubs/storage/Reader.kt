// Stand-in: only the members this project calls.
package storage

class Reader {
    @JvmField var hasErrors = false
}
