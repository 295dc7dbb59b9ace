// Stand-in: only the members this project calls.
package base;

public interface Mapper {
    Object apply(Object input);
}
