// Stand-in for concurrent-futures CallbackToFutureAdapter.Resolver: takes the completer and names
// the future (reached only from library code).
package completer;

public interface CompleterAttacher {
    Object markFuture(ResultCompleter completer);
}
