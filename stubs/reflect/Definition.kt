// Stand-in: only the members this project calls.
package reflect

class Definition(@JvmField val body: (Array<Any?>) -> Any?)
