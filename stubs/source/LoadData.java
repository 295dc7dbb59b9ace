// Stand-in: only the members this project calls.
package source;

public class LoadData {
    public int dataType;
}
