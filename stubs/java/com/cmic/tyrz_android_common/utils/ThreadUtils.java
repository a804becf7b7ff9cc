// Stand-in for the operator SDKs' common thread helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work threads for the SDKs. The pool grows as needed, since some tasks keep their thread in a
 * Looper loop.
 */
public final class ThreadUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "rz-sub");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadUtils() {
    }

    public static void executeSubThread(Runnable runnable) {
        POOL.execute(runnable);
    }

    /** Runs runSub(); anything it throws goes to the handler given, else to the log. */
    public abstract static class SafeRunnable implements Runnable {
        private final Thread.UncaughtExceptionHandler handler;

        public SafeRunnable() {
            this(null);
        }

        public SafeRunnable(Thread.UncaughtExceptionHandler handler) {
            this.handler = handler;
        }

        public abstract void runSub();

        @Override
        public void run() {
            try {
                runSub();
            } catch (Throwable t) {
                if (handler != null) {
                    handler.uncaughtException(Thread.currentThread(), t);
                } else {
                    RzLogUtils.e("ThreadUtils", t);
                }
            }
        }
    }
}
