/*
 * Runs work on one shared background thread and lets callers wait synchronously for its result.
 * block hands an IBlock to a single-thread executor, waits on a latch and rethrows any caught
 * Exception on the caller's thread. post queues fire-and-forget work whose exceptions are only
 * logged. An optional IThreadChecker, set through setThreadChecker, is invoked by checkWorkThread
 * so callers can reject unsuitable threads.
 */
package com.cmic.simidl.kit;

import com.cmic.oksmartcard.channel.CardException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadBlock<T> {
    private static IThreadChecker checker;
    private static volatile Thread workThread;
    private static ExecutorService workThreadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Records the thread the executor creates so block can tell when it is already running
            // on it.
            workThread = Executors.defaultThreadFactory().newThread(r);
            return workThread;
        }
    });

    public interface IBlock<T> {
        T block() throws CardException, InterruptedException;
    }

    public interface IRun {
        void run();
    }

    public interface IThreadChecker {
        void checkThread();
    }

    public static <T> T block(final IBlock<T> block) throws Exception {
        // Slot 0 holds the result, slot 1 the caught exception, slot 2 the latch, which stays null
        // when the work runs inline.
        final Object[] retObj = new Object[3];
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    retObj[0] = block.block();
                } catch (Exception e) {
                    retObj[1] = e;
                } finally {
                    // Counts down in finally, so a throwing block still releases the waiting
                    // caller.
                    if (retObj[2] != null) {
                        ((CountDownLatch) retObj[2]).countDown();
                    }
                }
            }
        };
        // Runs inline on the work thread, because queueing behind itself on a single-thread
        // executor and then waiting would never finish.
        if (Thread.currentThread() == workThread) {
            runnable.run();
        } else {
            CountDownLatch latch = new CountDownLatch(1);
            retObj[2] = latch;
            workThreadExecutor.execute(runnable);
            // await returns only after countDown, which makes the worker's writes to retObj
            // visible here.
            latch.await();
        }
        synchronized (retObj) {
            if (retObj[1] != null) {
                throw (Exception) retObj[1];
            }
            return (T) retObj[0];
        }
    }

    public static void checkWorkThread() {
        IThreadChecker checker = ThreadBlock.checker;
        if (checker != null) {
            checker.checkThread();
        }
    }

    public static ExecutorService getWorkExecutor() {
        return workThreadExecutor;
    }

    public static void post(final IRun run) {
        workThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    run.run();
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        });
    }

    public static void setThreadChecker(IThreadChecker checker) {
        ThreadBlock.checker = checker;
    }
}
