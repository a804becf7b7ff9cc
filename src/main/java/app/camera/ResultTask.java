package app.camera;

import app.auth.ErrorCallback;
import app.auth.ResultSink;
import app.auth.TaskRunner;
import app.auth.ValueSource;

/**
 * A TaskRunner job: computes the value on the worker thread, then hands the value (or the
 * exception) to its sink (or error callback) on the main thread.
 */
public final class ResultTask implements Runnable {
    public final ValueSource source;
    public final ResultSink sink;
    public final ErrorCallback errorCallback;
    public final int kind;

    public ResultTask(ValueSource source, ResultSink sink, ErrorCallback errorCallback, int kind) {
        this.source = source;
        this.sink = sink;
        this.errorCallback = errorCallback;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            final Object value = source.compute();
            TaskRunner.MAIN_HANDLER.post(() -> sink.onSuccess(value));
        } catch (final Exception e) {
            TaskRunner.MAIN_HANDLER.post(() -> errorCallback.onFailure(e));
        }
    }
}
