// Stand-in: only the members this project calls.
package collect;

import java.util.Collection;

public class ImmutableItems extends ImmutableList {
    ImmutableItems(Object[] items) {
        super(items);
    }

    public static ImmutableItems copyOf(Collection<?> items) {
        return new ImmutableItems(items.toArray());
    }
}
