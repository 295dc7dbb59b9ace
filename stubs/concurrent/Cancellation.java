// Stand-in: only the members this project calls.
package concurrent;

/** Stored in BaseFuture.value once the future is cancelled. */
public final class Cancellation {
}
