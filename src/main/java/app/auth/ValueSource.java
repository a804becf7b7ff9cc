package app.auth;

/**
 * The work of a background task (TaskRunner.submit): computes its value off the main thread.
 */
public interface ValueSource {
    Object compute() throws Exception;
}
