// Stand-in: only the members this project calls.
package reflect

import kotlin.reflect.KType

enum class Mode { INVARIANT, IN, OUT }

/** A type projection; a null variance is a star. */
class Projection(@JvmField val variance: Mode?, @JvmField val type: KType?)
