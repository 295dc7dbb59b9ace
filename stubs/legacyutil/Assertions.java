// Stand-in: only the members this project calls.
package legacyutil;

public class Assertions {
    public static void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
