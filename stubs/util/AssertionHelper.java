// Stand-in: only the members this project calls.
package util;

public class AssertionHelper {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** Message first: throws NullPointerException(message) when reference is null. */
    public static Object checkNotNull(String message, Object reference) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
