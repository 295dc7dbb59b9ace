// Stand-in: only the members this project calls.
package collections

open class SelfCollection : ArrayList<Any?>()
