/*
 * Supplies background task plumbing: submit wraps a value source, a result sink and an error
 * callback in one ResultTask and runs it on a shared cached thread pool. A handler bound to the
 * main looper is available for posting back to the UI thread.
 */
package app.auth;

import android.os.Handler;
import android.os.Looper;

import app.camera.ResultTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class TaskRunner {
  public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

  public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  public static Future submit(ValueSource valueSource, ResultSink resultSink, ErrorCallback errorCallback) {
    ResultTask task = new ResultTask(valueSource, resultSink, errorCallback, 13);
    return EXECUTOR.submit(task);
  }
}
