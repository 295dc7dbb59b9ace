// Stand-in: only the members this project calls.
package references;

import java.util.concurrent.atomic.AtomicInteger;

public class CloseableRef {
    public final Object value;
    public final AtomicInteger refs;
    private boolean closed;

    public CloseableRef(Object value) {
        this(value, new AtomicInteger(1));
    }

    private CloseableRef(Object value, AtomicInteger refs) {
        this.value = value;
        this.refs = refs;
    }

    public static synchronized CloseableRef cloneOrNull(CloseableRef ref) {
        if (ref == null || ref.closed) {
            return null;
        }
        ref.refs.incrementAndGet();
        return new CloseableRef(ref.value, ref.refs);
    }

    public Object get() {
        return value;
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            refs.decrementAndGet();
        }
    }
}
