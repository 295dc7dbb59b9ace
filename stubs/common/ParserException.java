// Stand-in: only the members this project calls.
package common;

/** Thrown when media data cannot be parsed. */
public class ParserException extends Exception {
    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ParserException create(Throwable cause, String message) {
        return new ParserException(message, cause);
    }
}
