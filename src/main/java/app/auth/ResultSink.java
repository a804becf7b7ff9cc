package app.auth;

/**
 * Receives the value a ValueSource computed, on the main thread.
 */
public interface ResultSink {
    void onSuccess(Object result);
}
