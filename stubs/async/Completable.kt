// Stand-in: only the members this project calls.
package async

class Completable {
    @JvmField var isDone = false
    @JvmField var failure: Throwable? = null

    fun finish(cause: Throwable?) {
        failure = cause
        isDone = true
    }
}

class Scope
