// Stand-in: only the members this project calls.
package util;

public class LogHelper {
    public static void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
