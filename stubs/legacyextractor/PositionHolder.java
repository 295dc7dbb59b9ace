// Stand-in: only the members this project calls.
package legacyextractor;

/** Where the input must be reopened when read() returns 1. */
public class PositionHolder {
    public long position;
}
