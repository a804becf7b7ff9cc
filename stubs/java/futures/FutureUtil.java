// Stand-in for Guava/CameraX Futures.getDone (reached only from library code).
package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureUtil {
    private FutureUtil() {
    }

    /** The value of a future that is done, without waiting. */
    public static Object getDone(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
