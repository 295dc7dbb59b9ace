// Stand-in: only the members this project calls.
package collect;

import java.util.AbstractList;

public abstract class ImmutableSequence extends AbstractList<Object> {
}
