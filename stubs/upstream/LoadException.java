// Stand-in: only the members this project calls.
package upstream;

public class LoadException extends Exception {
}
