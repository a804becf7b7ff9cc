package tasks;

import app.auth.ValueSource;

/**
 * Background work that deletes the certificates picked in the history list; as TaskRunner work
 * its value is the deletion's result.
 */
public interface BackgroundWork extends ValueSource {
    Object deleteCertFiles();

    @Override
    default Object compute() {
        return deleteCertFiles();
    }
}
