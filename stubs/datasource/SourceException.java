// Stand-in: only the members this project calls.
package datasource;

public class SourceException extends Exception {
}
