// Stand-in: only the members this project calls.
package transform;

public interface Converter {
    Object apply(Object input);
}
