package executor;

import java.util.concurrent.Executor;

/**
 * Runs each task on the calling thread; kind tells the users apart (6: the SEService callbacks).
 */
public final class ServiceConfig implements Executor {
    public final int kind;

    public ServiceConfig(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
