// Stand-in: only the members this project calls.
package reflect

import kotlin.reflect.KType

class TypeArgument(@JvmField val type: KType?)
