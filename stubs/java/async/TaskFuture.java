// Stand-in for a concurrent-futures ListenableFuture implementation (reached only from library code).
package async;

import java.util.concurrent.CompletableFuture;

public class TaskFuture extends CompletableFuture<Object> {
}
