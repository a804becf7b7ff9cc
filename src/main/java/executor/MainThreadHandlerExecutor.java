package executor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

import tasks.InputValidator;

public final class MainThreadHandlerExecutor extends InputValidator {
  public final Object lock;
  public volatile Handler mainHandler;

  public  MainThreadHandlerExecutor() {
    super(0);
    this.lock = new Object();
    Executors.newFixedThreadPool(4, new WorkerThreadFactory());
  }

  /**
   * From API 28 delegates to createAsyncHandler; below that it tries the async constructor by
   * reflection and falls back to a plain handler on any failure.
   */
  public static Handler createHandler(Looper looper) {
    if (Build.VERSION.SDK_INT >= 28) {
      return AuthFragment.createAsyncHandler(looper);
    } else {
      try {
          // Hidden (Looper, Callback, boolean async) constructor on older API levels
          return Handler.class.getDeclaredConstructor(Looper.class,
                  Handler.Callback.class, boolean.class).newInstance(looper, null, true);
      } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
          // ignore and fall through
      } catch (InvocationTargetException ie) {
          // ignore and fall through
      }
      // Fallback to normal constructor
      return new Handler(looper);
    }
  }

  /**
   * @return true when the calling thread is the main Looper thread, false otherwise.
   */
  public final boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  /**
   * The handler is built on first post under the lock; the volatile field lets later posts skip
   * locking.
   */
  public final void post(Runnable r) {
    if (mainHandler == null) {
        synchronized (lock) {
            if ( mainHandler == null ) {
              mainHandler = createHandler(Looper.getMainLooper());
            }
        }
    }
    mainHandler.post(r);
  }
}
