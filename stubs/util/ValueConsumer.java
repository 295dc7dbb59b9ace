// Stand-in: only the members this project calls.
package util;

public interface ValueConsumer {
    void accept(Object value);
}
