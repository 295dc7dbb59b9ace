// Stand-in: only the members this project calls.
package source;

public class LoadInfo {
}
