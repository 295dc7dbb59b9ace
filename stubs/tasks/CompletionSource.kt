// Stand-in: only the members this project calls.
package tasks

class CompletionSource {
    @JvmField val task = Task<Any?>()

    fun setResult(result: Any?) = task.setResult(result)
}
