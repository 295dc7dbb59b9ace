// Stand-in: only the members this project calls.
package concurrent;

import java.util.concurrent.Executor;

public interface ObservableFuture {
    void addListener(Runnable listener, Executor executor);
}
