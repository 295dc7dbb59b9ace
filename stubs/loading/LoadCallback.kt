// Stand-in: only the members this project calls.
package loading

interface LoadCallback {
    fun onLoaded(repo: Any?)
    fun onFailed(t: Throwable)
}
