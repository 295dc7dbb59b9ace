// Stand-in for the media common library: only the members this project calls.
package common;

public class AudioAttributes {
    public static final AudioAttributes DEFAULT = new AudioAttributes();
}
