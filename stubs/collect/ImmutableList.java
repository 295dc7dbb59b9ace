// Stand-in: only the members this project calls.
package collect;

import java.util.Iterator;

public class ImmutableList extends ImmutableSequence {
    private final Object[] items;

    public ImmutableList(Object... items) {
        // Nulls are accepted here; Guava's ImmutableList rejects them.
        this.items = items.clone();
    }

    public static ListBuilder builder() {
        return new ListBuilder();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    public Iterator<Object> unmodifiableIterator() {
        return iterator();
    }
}
