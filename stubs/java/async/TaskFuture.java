// Stand-in for a concurrent-futures ListenableFuture implementation (reached only from library code).
package async;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import listenable.PendingResult;

public class TaskFuture extends CompletableFuture<Object> implements PendingResult {
    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }
}
