package app.auth;

/**
 * Receives a TaskRunner value on the main thread.
 */
public interface ResultSink {
    void onSuccess(Object result);
}
