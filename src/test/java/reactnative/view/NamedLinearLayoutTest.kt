/*
 * Checks that the layout can be built from a plain application context and named, and that naming
 * adds no children.
 */
package reactnative.view

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NamedLinearLayoutTest {
    @Test
    fun createdInCodeAndNamed() {
        val layout = NamedLinearLayout(RuntimeEnvironment.getApplication())
        layout.setName("row")
        assertEquals(0, layout.childCount)
    }
}
