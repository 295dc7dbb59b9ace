// Stand-in for the media common library: only the members this project calls.
package common;

public class Tracks {
    public static final Tracks EMPTY = new Tracks();
}
