// Stand-in: only the members this project calls.
package collect;

import java.util.ArrayList;

public class ListBuilder {
    private final ArrayList<Object> items = new ArrayList<>();

    public ListBuilder add(Object element) {
        items.add(element);
        return this;
    }

    public ImmutableList build() {
        return new ImmutableList(items.toArray());
    }
}
