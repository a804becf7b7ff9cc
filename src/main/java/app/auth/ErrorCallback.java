package app.auth;

/**
 * Receives the exception a ValueSource threw, on the main thread.
 */
public interface ErrorCallback {
    void onFailure(Exception error);
}
