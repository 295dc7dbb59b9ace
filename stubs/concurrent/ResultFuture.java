// Stand-in: only the members this project calls.
package concurrent;

/** A settable future for an asynchronous session result. */
public class ResultFuture<V> extends BaseFuture<V> {
    public boolean cancel(boolean mayInterruptIfRunning) {
        return finish(new Cancellation());
    }

    public boolean complete(V result) {
        return set(result);
    }
}
