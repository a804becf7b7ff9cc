// Stand-in for a CameraX scheduled future task (reached only from library code).
package executor;

import java.util.concurrent.atomic.AtomicReference;

public class ScheduledTask implements Runnable {
    public final AtomicReference<Object> completerRef = new AtomicReference<>();

    @Override
    public void run() {
    }
}
