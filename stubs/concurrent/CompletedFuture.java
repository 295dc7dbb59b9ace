// Stand-in: only the members this project calls.
package concurrent;

public final class CompletedFuture {
    public static final CompletedFuture EMPTY = new CompletedFuture();
}
