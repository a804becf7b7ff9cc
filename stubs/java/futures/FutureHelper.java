// Stand-in for CameraX Futures: done futures and passing a result on to a completer (reached only
// from library code).
package futures;

import async.TaskFuture;

import completer.ResultCompleter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import listenable.PendingResult;

public final class FutureHelper {
    private FutureHelper() {
    }

    public static PendingResult immediate(Object value) {
        TaskFuture future = new TaskFuture();
        future.complete(value);
        return future;
    }

    /**
     * Completes the completer with the future's outcome once it is done. With cancelPropagation, a
     * cancelled completer future cancels the source too.
     */
    public static void propagate(boolean cancelPropagation, PendingResult from, ResultCompleter to, Executor executor) {
        from.addListener(() -> {
            try {
                to.set(from.get());
            } catch (ExecutionException e) {
                to.setException(e.getCause());
            } catch (CancellationException e) {
                to.future.cancel(false);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                to.setException(e);
            }
        }, executor);
        if (cancelPropagation) {
            to.future.whenComplete((value, error) -> {
                if (to.future.isCancelled()) {
                    from.cancel(true);
                }
            });
        }
    }
}
