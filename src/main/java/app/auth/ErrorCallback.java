package app.auth;

/**
 * Receives the exception of failed TaskRunner work on the main thread.
 */
public interface ErrorCallback {
    void onFailure(Exception error);
}
