package tasks;

import app.auth.ErrorCallback;

/**
 * Told on the main thread when TaskRunner work fails.
 */
public interface FailureListener extends ErrorCallback {
}
