// Stand-in for an obfuscated Kotlin runtime helper: only the members this project calls.
package kotlin.jvm.internal;

import java.util.Arrays;
import java.util.Iterator;

public class v_2 {
    /** Iterator over the array's elements, in order. */
    public static Iterator<Object> f(Object[] array) {
        return Arrays.asList(array).iterator();
    }
}
