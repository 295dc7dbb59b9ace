// Stand-in: only the members this project calls.
package expo.modules.kotlin.classcomponent

import reflect.Definition

class ClassComponentBuilder {
    companion object {
        // Runs the component's constructor body with the JS arguments.
        fun d(definition: Definition, args: Array<Any?>) = definition.body(args)

        // The default constructor body: nothing to do.
        fun c(args: Array<Any?>) = Unit
    }
}
