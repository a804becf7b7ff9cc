// Stand-in for CameraX SequentialExecutor: its queue and drain state (reached only from library code).
package executor;

import java.util.ArrayDeque;

public class SerialExecutor {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    /** 1 idle, 4 draining. */
    public int state = 1;
    public long runCount;
}
