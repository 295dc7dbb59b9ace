// Stand-in: only the members this project calls.
package selection;

public class SelectionResult {
}
