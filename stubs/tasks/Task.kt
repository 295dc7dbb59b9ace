// Stand-in: only the members this project calls.
package tasks

class Task<T> {
    private var value: T? = null
    @JvmField var isComplete = false

    fun setResult(result: T) {
        value = result
        isComplete = true
    }

    @Suppress("UNCHECKED_CAST")
    fun getResult(): T = value as T
}
