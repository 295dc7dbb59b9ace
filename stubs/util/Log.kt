// Stand-in: only the members this project calls.
package util

object Log {
    fun w(tag: String, message: String) {
        android.util.Log.w(tag, message)
    }
}

object Assertions {
    fun checkState(expression: Boolean) = AssertionHelper.checkState(expression)
}
