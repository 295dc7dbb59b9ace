// Stand-in: only the members this project calls.
package expo.modules.kotlin.types

import reflect.TypeArgument

fun a(t: TypeArgument) = requireNotNull(t.type) { "Star projection has no type" }
