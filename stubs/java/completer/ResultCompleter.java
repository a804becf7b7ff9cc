// Stand-in for concurrent-futures CallbackToFutureAdapter.Completer (reached only from library code).
package completer;

import async.TaskFuture;

public class ResultCompleter {
    public final TaskFuture future = new TaskFuture();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable t) {
        return future.completeExceptionally(t);
    }
}
