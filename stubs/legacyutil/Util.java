// Stand-in: only the members this project calls.
package legacyutil;

public class Util {
    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
