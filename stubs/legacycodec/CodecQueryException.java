// Stand-in: only the members this project calls.
package legacycodec;

public class CodecQueryException extends Exception {
}
