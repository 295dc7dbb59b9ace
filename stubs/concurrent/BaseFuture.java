// Stand-in: only the members this project calls.
package concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** value: null while pending, then the result (NULL for a null result), the failure, or a Cancellation. */
public class BaseFuture<V> implements ObservableFuture {
    private static final Object NULL = new Object();
    public volatile Object value;
    private final List<Runnable> listeners = new ArrayList<>();

    public boolean set(V result) {
        return finish(result);
    }

    public boolean setException(Throwable failure) {
        return finish(failure);
    }

    /** Stores the outcome once, then runs the waiting listeners. */
    protected boolean finish(Object outcome) {
        List<Runnable> ready;
        synchronized (this) {
            if (value != null) {
                return false;
            }
            value = outcome == null ? NULL : outcome;
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable r : ready) {
            r.run();
        }
        return true;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        Runnable r = () -> executor.execute(listener);
        synchronized (this) {
            if (value == null) {
                listeners.add(r);
                return;
            }
        }
        r.run();
    }

    /** The result of a finished future. */
    @SuppressWarnings("unchecked")
    public V getDone() throws ExecutionException {
        Object v = value;
        if (v == null) {
            throw new IllegalStateException("Future was expected to be done");
        }
        if (v instanceof Cancellation) {
            throw new CancellationException();
        }
        if (v instanceof Throwable) {
            throw new ExecutionException((Throwable) v);
        }
        return v == NULL ? null : (V) v;
    }
}
