package app.auth;

/**
 * Background work for TaskRunner: computes its value off the main thread.
 */
public interface ValueSource {
    Object compute() throws Exception;
}
