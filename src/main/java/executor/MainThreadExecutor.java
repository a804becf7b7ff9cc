/*
 * Lazily created singleton: getInstance builds one instance under a class lock, and execute hands
 * each Runnable to that instance's own MainThreadHandlerExecutor through post.
 */
package executor;

import tasks.InputValidator;

// Process-wide executor that posts work to the main thread.
public final class MainThreadExecutor extends InputValidator {
  /**
   * Volatile so that the unsynchronized first read in getInstance sees a fully constructed
   * instance.
   */
  public static volatile MainThreadExecutor instance;

  public final MainThreadHandlerExecutor handler = new MainThreadHandlerExecutor();

  public static MainThreadExecutor getInstance() {
    // Double-checked locking singleton
    MainThreadExecutor result = instance;
    if (result != null) {
      return result;
    }
    synchronized (MainThreadExecutor.class) {
      if (instance == null) {
        instance = new MainThreadExecutor();
      }
      return instance;
    }
  }

  public MainThreadExecutor() {
    super(0);
  }

  public final void execute(Runnable runnable) {
    handler.post(runnable);
  }
}
