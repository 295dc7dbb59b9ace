// Stand-in: only the members this project calls.
package common;

public class Rating {
}
