// Stand-in: only the members this project calls.
package async

class Completable {
    @JvmField var isDone = false

    fun finish(cause: Throwable?) {
        isDone = true
    }
}

class Scope
