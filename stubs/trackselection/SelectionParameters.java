// Stand-in: only the members this project calls.
package trackselection;

public class SelectionParameters {
}
