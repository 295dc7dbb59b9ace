// Stand-in for the media base library: only the members this project calls.
package base

object Assertions {
    fun checkArgument(expression: Boolean) { if (!expression) throw IllegalArgumentException() }
}
