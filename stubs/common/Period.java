// Stand-in: only the members this project calls.
package common;

/** Scratch holder filled by Timeline.getPeriod. */
public class Period {
    public Object uid;
}
